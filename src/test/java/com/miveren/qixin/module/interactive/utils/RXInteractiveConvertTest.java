/*
 * Tests RXInteractiveConvert's parsing of JSON into RuixinInteractiveBean, its two serialisers,
 * and the static icon map of InteractiveMenuIconManager. The first test parses a flat object,
 * round-trips it and then fills the map twice, since storageToMap and storageMenuToMap give
 * different icons for the same name. The second parses a push payload whose command carries a
 * nested interactiveMap string, and covers empty and non-JSON input.
 */
package com.miveren.qixin.module.interactive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miveren.qixin.R;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Server JSON to interactive beans, and the menu icon picked for each action. */
@RunWith(RobolectricTestRunner.class)
public class RXInteractiveConvertTest {

    @Test
    public void serverJsonBecomesBeansWithIcons() throws Exception {
        RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonStringToBean(
                "{\"interactiveType\":2,\"interactiveName\":\"copyUrl\",\"interactiveID\":\"n1\","
                        + "\"url\":\"http://127.0.0.1/a\",\"menu\":[{\"name\":\"x\"}]}");
        assertEquals(2, bean.getInteractiveType());
        assertEquals("n1", bean.getInteractiveID());
        // Fields other than type, name and ID end up in the interactive map, with the menu array
        // turned into a List of Maps.
        Map<String, Object> map = bean.getInteractiveMap();
        assertEquals("http://127.0.0.1/a", map.get("url"));
        assertEquals("x", ((Map<?, ?>) ((List<?>) map.get("menu")).get(0)).get("name"));

        // round trip through the bean serialiser
        RuixinInteractiveBean again = RXInteractiveConvert.parseJsonStringToBean(RXInteractiveConvert.parseBeanToJSONString(bean));
        assertEquals("copyUrl", again.getInteractiveName());
        assertEquals("n1", RXInteractiveConvert.parseBeanToJsonObject(bean).getString("interactiveID"));

        // map is static; each fill is followed directly by its lookups, because the next fill
        // gives the same key a different icon.
        InteractiveMenuIconManager.storageToMap();
        assertEquals(R.drawable.nv_menu_copy_url, (int) InteractiveMenuIconManager.map.get(bean.getInteractiveName()));
        InteractiveMenuIconManager.storageMenuToMap();
        assertEquals(R.drawable.nv_menu_bottom_copy_url, (int) InteractiveMenuIconManager.map.get("copyUrl"));
        assertEquals(R.drawable.nv_menu_bottom_share, (int) InteractiveMenuIconManager.map.get("4"));
        // After storageMenuToMap, name keys such as copyUrl and numeric string keys such as "4"
        // both resolve, and "unknown" gives the add-menu icon.
        assertEquals(R.drawable.nv_menu_add_menu, (int) InteractiveMenuIconManager.map.get("unknown"));
    }

    @Test
    public void pushPayloadIsUnwrappedAndImIdWins() throws Exception {
        JSONObject push = new JSONObject("{\"pushType\":1,\"command\":{\"interactiveType\":3,"
                + "\"interactiveID\":\"a\",\"imId\":\"b\",\"interactiveMap\":\"{\\\"interactiveName\\\":\\\"inner\\\"}\","
                + "\"interactiveName\":\"outer\"}}");
        // Worked through: the command has interactiveID "a", imId "b" and interactiveName "outer";
        // the bean takes "b" as ID and "outer" as name, and its map holds "inner" from the nested
        // string plus "a" and the type 3 from the command.
        RuixinInteractiveBean bean = RXInteractiveConvert.parseJsonObjecToBean(push);
        assertEquals("b", bean.getInteractiveID());
        assertEquals("outer", bean.getInteractiveName());
        assertEquals("inner", bean.getInteractiveMap().get("interactiveName"));
        assertEquals("a", bean.getInteractiveMap().get("interactiveID"));
        assertEquals(3, bean.getInteractiveMap().get("interactiveType"));

        // Empty input gives no bean at all, while text that is not JSON gives a bean whose map is
        // null.
        assertNull(RXInteractiveConvert.parseJsonStringToBean(""));
        assertNull(RXInteractiveConvert.parseJsonStringToBean("not json").getInteractiveMap());
    }
}
