/*
 * Calls HttpTask.excutePosetRequest directly against the local server and records what reaches the
 * HttpCallBack. callSuccess adds the whole JSON body, and callAll adds the marker all. In all
 * three request cases callAll runs, so it marks the end of a request. callSuccess runs only when
 * the server accepts the request. Two JsonUtility calls are also checked for returning null on
 * input they cannot parse.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.raldeno.artifact.bean.SysConfig;
import com.raldeno.artifact.network.HttpCallBack;
import com.raldeno.artifact.network.HttpTask;
import com.raldeno.artifact.network.ServerUrlEnum;
import com.raldeno.artifact.utility.JsonUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

public class HttpTaskTest extends AppTestCase {
    /**
     * Success bodies go in first and all goes last, so a successful post leaves 2 entries.
     */
    private final ArrayList<String> calls = new ArrayList<String>();

    private void post(ServerUrlEnum url, HashMap<String, Object> map) throws Exception {
        new HttpTask(RuntimeEnvironment.getApplication()).excutePosetRequest(url, map, false, new HttpCallBack() {
            @Override
            public void callSuccess(String wholeJson) {
                calls.add(wholeJson);
            }

            @Override
            public void callAll() {
                calls.add("all");
            }
        });
        // The test blocks until callAll has run; in the cases tested it runs last.
        waitFor(() -> calls.contains("all"));
    }

    @Test
    public void successAnswersReachTheCallerWithTheirInfo() throws Exception {
        post(ServerUrlEnum.HOME_ARTIFACTINDEX, new HashMap<String, Object>());
        assertEquals(2, calls.size());
        // The success body holds an info object that parses into a SysConfig.
        assertEquals("800123456", JsonUtility.fromBean(calls.get(0), "info", SysConfig.class).getQq());
    }

    @Test
    public void refusedStatusToastsItsMessageAndSkipsSuccess() throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("clientId", "device");
        map.put("activeNo", "any-code");
        // The server refuses any activation code, so only callAll runs and the server's message is
        // shown as a toast.
        post(ServerUrlEnum.CLIENT_ACTIVEUSER, map);
        assertEquals("[all]", calls.toString());
        assertEquals("激活码无效或已被使用", latestToast());
    }

    @Test
    public void networkFailureToastsAndSkipsSuccess() throws Exception {
        // Stopping the server before the post makes the connection fail, which gives the
        // network-failure toast.
        server.stop(0);
        post(ServerUrlEnum.HOME_INDEX, new HashMap<String, Object>());
        assertEquals("[all]", calls.toString());
        assertEquals("网络连接失败，请检查网络", latestToast());
    }

    @Test
    public void unreadableJsonGivesNull() {
        // A body that is not JSON gives null instead of an exception.
        assertNull(JsonUtility.fromBean("<html>", "info", SysConfig.class));
        // A null info field gives null, not an empty list.
        assertNull(JsonUtility.fromList("{\"info\":null}", "info", SysConfig.class));
    }
}
