/*
 * Runs under Robolectric, so the manifest's application is created and starts the library. It then
 * asks the singleton RuixinExceptionManager to turn error codes into messages, comparing known
 * codes with string resources read through the same application.
 */
package com.miveren.qixin.utils.RuixinException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Error codes read from the shipped asset when the app starts the library. */
@RunWith(RobolectricTestRunner.class)
public class RuixinExceptionManagerTest {

    @Test
    public void libraryStartLoadsCodesAndUnknownCodesFallBack() {
        // the manifest's application started the library (RuixinApp.initAsLibrary)
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the library was started with the same application whose resources the
        // assertions below read.
        assertSame(app, RuixinApp.getContext());
        RuixinExceptionManager manager = RuixinExceptionManager.getInstance();

        assertEquals(app.getString(R.string.rx_err_c00001), manager.errorCodeToMessage("c00001", null, app));
        // A known code wins over the server text passed with it.
        assertEquals(app.getString(R.string.rx_err_103019), manager.errorCodeToMessage("103019", "server text", app));
        // An unknown code falls back to the server text as given.
        assertEquals("server text", manager.errorCodeToMessage("999999", "server text", app));
        // Empty server text, or a null code, gives null rather than an empty string.
        assertNull(manager.errorCodeToMessage("999999", "", app));
        assertNull(manager.errorCodeToMessage(null, null, app));
    }
}
