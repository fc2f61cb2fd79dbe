/*
 * Reads an offline course package by walking every entry of a ZIP file and picking out each
 * config.xml one folder deep. Each match is DES-decrypted with a fixed key, parsed as XML and
 * turned into a CourseConfig. parseConfigs drives the scan and owns the ZipFile, while parseConfig
 * only maps tag text onto fields, so any exception parseConfig raises ends the whole scan.
 */
package com.obdera.downloadinfo.config;

import com.obdera.j.crypto.DesDecryptor;
import com.obdera.log.Logger2;
import com.obdera.util.StreamUtil;
import com.obdera.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigParser
{
    /**
     * 解析离线包ZIP中的所有config
     * 
     * @param zipFilePath
     *            离线包的路径
     * @return 解析出的配置列表, 路径为空时返回null
     */
    public static List<CourseConfig> parseConfigs(String zipFilePath)
    {
        // A blank path returns null, but any later failure still returns a list, so callers must
        // handle null as well as an empty or partial list.
        if (StringUtil.isBlank(zipFilePath))
        {
            return null;
        }
        List<CourseConfig> configs = new ArrayList<CourseConfig>();
        ZipFile zf = null;
        // An exception anywhere in the loop stops the scan but keeps the configs already added,
        // and they are returned after the finally block closes the ZIP.
        try
        {
            zf = new ZipFile(zipFilePath);
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements())
            {
                ZipEntry zipEntry = (ZipEntry)entries.nextElement();
                if (zipEntry.isDirectory())
                {
                    continue;
                }
                String dirName = zipEntry.getName();

                InputStream in = zf.getInputStream(zipEntry);

                // Matching uses the second path segment: course1/config.xml splits into [course1,
                // config.xml] and is taken, a root config.xml has one segment and is skipped, and
                // a/b/config.xml has b second and is skipped.
                String[] dirs = dirName.split("/");
                // 判断第二级目录是否为config.xml,对应于ZIP包中的路径是/*/config.xml
                if (dirs.length > 1)
                {
                    if ("config.xml".equals(dirs[1]))
                    {
                        // The whole entry is read into memory before decryption, and results are
                        // appended in ZIP entry order.
                        Document doc = StreamUtil.parseXml(DesDecryptor.decryptDes(StreamUtil.readStream(in), "YOUR_DES_KEY"));
                       configs.add(parseConfig(doc));
                    }
                }
                in.close();
            }
        }
        catch (Exception e)
        {
            Logger2.info("ConfigParser", "解析Config数组异常" + e.toString());
            e.printStackTrace();
        }
        finally
        {
            if (zf != null)
            {
                try
                {
                    zf.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return configs;
    }

    private static CourseConfig parseConfig(Document doc)
    {
        CourseConfig courseConfig = new CourseConfig();
        // Each tag is looked up anywhere under the root, case-sensitively, and only the first
        // child of the first match is read; a missing or empty tag leaves that field unset.
        Element root = doc.getDocumentElement();
        Node n1 = root.getElementsByTagName("CwareID").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            courseConfig.setCwareId(n1.getFirstChild().getNodeValue());
        }
        n1 = root.getElementsByTagName("cwid").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            courseConfig.setCwid(n1.getFirstChild().getNodeValue());
        }
        n1 = root.getElementsByTagName("CwareName").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            courseConfig.setCwareName(n1.getFirstChild().getNodeValue());
        }
        n1 = root.getElementsByTagName("pathurl").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            courseConfig.setPathUrl(n1.getFirstChild().getNodeValue());
        }
        n1 = root.getElementsByTagName("VideoID").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            courseConfig.setVideoId(n1.getFirstChild().getNodeValue());
        }
        n1 = root.getElementsByTagName("VideoName").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            courseConfig.setVideoName(n1.getFirstChild().getNodeValue());
        }
        n1 = root.getElementsByTagName("PlayType").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            // A non-numeric PlayType throws NumberFormatException, which aborts the whole loop in
            // parseConfigs rather than just this entry.
            courseConfig.setPlayType(Integer.parseInt(n1.getFirstChild().getNodeValue()));
        }
        n1 = root.getElementsByTagName("VideoUrl").item(0);
        if (n1 != null && n1.getFirstChild() != null)
        {
            courseConfig.setVideoUrl(n1.getFirstChild().getNodeValue());
        }
        return courseConfig;
    }

}
