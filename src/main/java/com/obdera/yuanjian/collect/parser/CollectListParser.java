/*
 * Turns the collected-course list JSON into ResourceItems and mirrors it into the local course
 * store. When code is "1", the current user's STORE_TABLE rows are deleted, and each server item
 * is then saved through CollectDao.saveCourse. The local table thus ends up matching the server
 * list.
 */
package com.obdera.yuanjian.collect.parser;

import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.collect.db.CollectDao;
import com.obdera.yuanjian.result.model.ResourceItem;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectListParser {

    /**
     * Returns null when code is not "1" or the JSON cannot be parsed. Exceptions after the list is
     * created are swallowed and return whatever has been built so far. For example, a missing
     * resultList makes array null, array.length() throws, and an empty list comes back with
     * nothing deleted.
     */
    public static List<ResourceItem> parseCollectList(String json) {
        List<ResourceItem> list = null;
        try {
            JSONObject object = new JSONObject(json);
            String code = object.optString("code");
            LogHub.debug("request", code);
            if(!"1".equals(code)) {
                return list;
            }

            list = new ArrayList();
            JSONArray array = object.optJSONArray("resultList");
            if(array.length() <= 0) {
                // Nothing collected on the server: clear the stored courses of this user
                CollectDao.deleteByUser(PageExtra.getUid());
            }
            else {
                list.clear();
                // Deleting before saving drops courses that are no longer on the server.
                CollectDao.deleteByUser(PageExtra.getUid());
                int i;
                for(i = 0; i < array.length(); ++i) {
                    ResourceItem item = new ResourceItem();
                    JSONObject itemObject = array.optJSONObject(i);
                    item.setStatus(itemObject.optString("courseID"));
                    item.setContent(itemObject.optString("cwID"));
                    item.setTime(itemObject.optString("siteCwName"));
                    // collectNum becomes the name, which saveCourse stores in the storeNum column.
                    item.setName(itemObject.optString("collectNum"));
                    item.setUrl(itemObject.optString("siteCourseID"));
                    list.add(item);
                    CollectDao.saveCourse(PageExtra.getUid(), item);
                }
            }
        }
        catch(Exception e) {
        }

        return list;
    }
}
