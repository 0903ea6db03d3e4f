/*
 * Checks that Gson fills the Search and LifestyleBase beans from JSON, including nested objects
 * and lists.
 */
package com.prilatec.plugin.bean.hew;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class BeansTest {

    @Test
    public void searchReadsLongAndShortKeys() {
        Gson gson = new Gson();
        // The same city is given under the keys status/basic and under b/a, and both forms must
        // yield the same status, cid and location.
        for (String json : new String[] {
                "{\"status\":\"ok\",\"basic\":[{\"cid\":\"CN101010100\",\"location\":\"北京\"}]}",
                "{\"b\":\"ok\",\"a\":[{\"cid\":\"CN101010100\",\"location\":\"北京\"}]}"}) {
            Search search = gson.fromJson(json, Search.class);
            assertEquals("ok", search.getStatus());
            assertEquals("CN101010100", search.getBasic().get(0).getCid());
            assertEquals("北京", search.getBasic().get(0).getLocation());
        }
    }

    @Test
    public void lifestyleIsReadFromJson() {
        // lifestyle is a nested object, and all three of its fields must come through along with
        // updateTime.
        LifestyleBase base = new Gson().fromJson(
                "{\"updateTime\":\"2026-12-15 08:00\",\"lifestyle\":{\"comf\":\"舒适\",\"uv\":\"弱\",\"drsg\":\"冷\"}}",
                LifestyleBase.class);
        assertEquals("2026-12-15 08:00", base.getUpdateTime());
        assertEquals("舒适", base.getLifestyle().getComf());
        assertEquals("弱", base.getLifestyle().getUv());
        assertEquals("冷", base.getLifestyle().getDrsg());
    }
}
