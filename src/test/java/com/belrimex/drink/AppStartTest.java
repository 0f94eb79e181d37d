/*
 * Checks that an error answer from the test backend reaches the caller of a data-manager request
 * as a ComException, carrying the server's code and message for id 999.
 */
package com.belrimex.drink;

import static org.junit.Assert.assertEquals;

import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.error.ComException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void serverErrorReachesCallerAsComException() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        try {
            app.getDataManager().openStatus("999").blockingFirst();
            // Reached only if the request succeeds.
            throw new AssertionError("no error");
        } catch (ComException e) {
            assertEquals(1602, e.getErrorCode());
            assertEquals("水站不存在", e.getMessage());
        }
    }
}
