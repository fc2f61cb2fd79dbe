/*
 * Rewrites lecture-notes HTML so its images load from local files or from the image server, and
 * strips interactive markup. localizeHttpImages maps each quoted http image URL to a file named by
 * the MD5 of that URL. localizeRelativeImages turns relative image paths into server URLs and then
 * into numbered local files, while localizeImagePaths stops at the server URLs. Both path methods
 * then apply the same four filters. The localizing methods return a map with the new HTML under
 * "html" and a server-URL-to-local-path map under "map", which callers walk to download each
 * image.
 */
package com.obdera.classroom.cdelplayer.paper;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperHtmlUtil {

    /**
     * 讲解HTML中发起http请求的图片变成本地
     */
    public static HashMap<String, Object> localizeHttpImages(String paperHtml,
                                                              String localDir_) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        String newPaperHtml = paperHtml;
        HashMap<String, String> localUrlMap = new HashMap<String, String>();
        Pattern pattern = Pattern
                .compile("[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']");
        Matcher matcher = pattern.matcher(paperHtml);
        String localUrl;
        String serverUrl;
        while (matcher.find()) {
            serverUrl = matcher.group(1);
            // One local path is kept per URL. Because replace rewrites every occurrence at once
            // while the matcher scans the unchanged input, later finds of the same URL hit this
            // map.
            Object _objLocalUrl = localUrlMap.get(serverUrl);
            if (_objLocalUrl != null && _objLocalUrl != "") {
                localUrl = (String) _objLocalUrl;
            } else {
                // Every image gets a .gif name whatever its type, and hashing makes the name
                // stable: the same URL always yields localDir_/<md5 hex>.gif.
                localUrl = localDir_ + "/" + Md5Util.md5HexUtf8(serverUrl) + ".gif";
                localUrlMap.put(serverUrl, localUrl);
            }
            newPaperHtml = newPaperHtml.replace(matcher.group(1), localUrl);
        }
        result.put("html", newPaperHtml);
        result.put("map", localUrlMap);
        return result;

    }

    /**
     * 将讲解HTML中相对路径的图片转为绝对路径，保存到本地
     */
    public static HashMap<String, Object> localizeRelativeImages(
            String paperContent, String pathUrl_, String localDir_, String imageApi) {
        // Returns null when the content or localDir_ is empty, or when any step throws, so callers
        // must check for it.
        try {
            if (StringUtil.isNotEmptyOrNull(paperContent)
                    && StringUtil.isNotEmptyOrNull(localDir_)) {
                StringBuilder builder = new StringBuilder(paperContent);
                HashMap<String, Object> result = new HashMap<String, Object>();
                HashMap<String, String> localUrlMap = new HashMap<String, String>();
                // Group 3 is the last leading ../ segment (null when there is none) and group 4 is
                // the path after the run. The whole match includes the double quotes.
                Pattern pattern = Pattern
                        .compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
                Matcher matcher = pattern.matcher(builder);
                String localUrl;
                String serverUrl;
                int index = 0;
                while (matcher.find()) {
                    // A path reached through ../ is not loaded: the quoted value becomes an empty
                    // value plus display:none, which hides the image.
                    if (matcher.group(3) != null && matcher.group(3) != "") {
                        // 父路径替换为空
                        localUrl = "\"\"  style=\"display:none\"";
                    } else {
                        if (matcher.group(4).startsWith("./")) {
                            // 2、封装相对路径请求
                            serverUrl = imageApi + pathUrl_ + "/kcjzjy/"
                                    + matcher.group(4).replaceFirst(".", "");
                        } else if (matcher.group(4).startsWith("/")) {
                            serverUrl = imageApi + matcher.group(4);
                        } else if (matcher.group(4).startsWith("http://")) {
                            serverUrl = matcher.group(4);
                        } else {
                            serverUrl = imageApi + pathUrl_ + "/kcjzjy/"
                                    + matcher.group(4);
                        }

                        Object _objLocalUrl = localUrlMap.get(serverUrl);
                        if (_objLocalUrl != null && _objLocalUrl != "") {
                            localUrl = (String) _objLocalUrl;
                        } else {
                            // index counts every match, including hidden ones and repeats, so
                            // names can skip numbers. If the first match is hidden and the second
                            // is new, the second is stored as localDir_/images1.gif.
                            localUrl = localDir_ + "/images" + index + ".gif";
                            localUrlMap.put(serverUrl, localUrl);
                        }
                    }
                    int start = matcher.start();
                    int end = matcher.end();
                    // 本地路径加上单引号
                    if (localUrl.contains(localDir_)) {
                        builder.replace(start, end, "'" + localUrl + "'");
                    } else {
                        builder.replace(start, end, localUrl);
                    }
                    // The builder has changed length, so the matcher is rebuilt over it and the
                    // search starts again from the beginning.
                    matcher = pattern.matcher(builder);
                    index++;
                }
                paperContent = builder.toString();
                // 讲解过滤
                // <%.*%>
                Pattern p = Pattern.compile("<%[^%>]+%>");
                Matcher m = p.matcher(paperContent);
                while (m.find()) {
                    paperContent = paperContent.replace(m.group(), "");
                }
                // <A href=".*"
                p = Pattern.compile("<[A|a] href=\"[^\"]+\"");
                m = p.matcher(paperContent);
                while (m.find()) {
                    paperContent = paperContent.replace(m.group(),
                            "<A href=\"\" style=\"display:none\"");
                }

                // <DIV class=showchild *
                p = Pattern.compile("<DIV class=showchild");
                m = p.matcher(paperContent);
                while (m.find()) {
                    paperContent = paperContent.replace(m.group(),
                            "<div class=showchild style=\"display:none\"");
                }

                // onMouseOver="*" onMouseOut="*"
                p = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
                m = p.matcher(paperContent);
                while (m.find()) {
                    paperContent = paperContent.replace(m.group(), "");
                }

                result.put("html", paperContent);
                result.put("map", localUrlMap);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("PaperUtil", e.toString());
        }
        return null;
    }

    /**
     * 将讲解HTML中相对路径的图片转为绝对路径
     */
    public static String localizeImagePaths(String paperContent, String pathUrl_, String imageApi) {
        // This does the same rewriting without local files. It returns "" when the content or
        // pathUrl_ is empty, or when a step throws.
        try {
            if (StringUtil.isNotEmptyOrNull(paperContent)
                    && StringUtil.isNotEmptyOrNull(pathUrl_)) {
                StringBuilder htmlBuilder = new StringBuilder(paperContent);
                String html = "";
                Pattern pattern = Pattern
                        .compile("\"(((\\.\\./)*)([^\"]+.[g|j][i|p][f|g]))\"");
                Matcher matcher = pattern.matcher(htmlBuilder);
                String localUrl = "";
                String serverUrl = "";
                while (matcher.find()) {
                    if (matcher.group(3) != null && matcher.group(3) != "") {
                        // 父路径替换为空
                        localUrl = "\"\"  style=\"display:none\"";
                    } else {
                        if (matcher.group(4).startsWith("./")) {
                            // 2、封装相对路径请求
                            serverUrl = imageApi + pathUrl_ + "/kcjzjy/"
                                    + matcher.group(4).replaceFirst(".", "");
                        } else if (matcher.group(4).startsWith("/")) {
                            serverUrl = imageApi + matcher.group(4);
                        } else if (matcher.group(4).startsWith("http://")) {
                            serverUrl = matcher.group(4);
                        } else {
                            serverUrl = imageApi + pathUrl_ + "/kcjzjy/"
                                    + matcher.group(4);
                        }

                        // The server URL itself is the replacement, so no download map is built
                        // here.
                        localUrl = serverUrl;
                    }
                    int start = matcher.start();
                    int end = matcher.end();
                    // 图片服务器路径加上单引号
                    if (localUrl.contains(imageApi)) {
                        htmlBuilder.replace(start, end, "'" + localUrl + "'");
                    } else {
                        htmlBuilder.replace(start, end, localUrl);
                    }
                    matcher = pattern.matcher(htmlBuilder);
                }
                html = htmlBuilder.toString();
                // 讲解过滤
                // <%.*%>
                Pattern p = Pattern.compile("<%[^%>]+%>");
                Matcher m = p.matcher(html);
                while (m.find()) {
                    html = html.replace(m.group(), "");
                }
                // <A href=".*"
                p = Pattern.compile("<[A|a] href=\"[^\"]+\"");
                m = p.matcher(html);
                while (m.find()) {
                    html = html
                            .replace(m.group(), "<A href=\"\" style=\"display:none\"");
                }

                // <DIV class=showchild *
                p = Pattern.compile("<DIV class=showchild");
                m = p.matcher(html);
                while (m.find()) {
                    html = html.replace(m.group(),
                            "<div class=showchild style=\"display:none\"");
                }

                // onMouseOver="*" onMouseOut="*"
                p = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"");
                m = p.matcher(html);
                while (m.find()) {
                    html = html.replace(m.group(), "");
                }
                return html;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("PaperUtil", e.toString());
        }
        return "";
    }

}
