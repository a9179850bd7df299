/*
 * Checks that the build's resources load under Robolectric with package name
 * com.miveren.qixin.partyyqdj. It also checks that app_name has one id under all three R classes
 * and resolves to the same string.
 */
package com.miveren.qixin.partyyqdj;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's R and resource table reach Robolectric: the packages share one set of ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesLoadUnderEveryRPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.miveren.qixin.partyyqdj", context.getPackageName());
        // Equal ids mean each R class points at the same entry in the one resource table.
        assertEquals(R.string.app_name, com.miveren.qixin.R.string.app_name);
        assertEquals(R.string.app_name, com.miveren.partycloud.R.string.app_name);
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.miveren.qixin.R.string.app_name));
    }
}
