/*
 * Checks the shared checkout options held by PPConfig and the page scaling of ZoomOutTransformer.
 */
package com.payumoney.sdkui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.payumoney.core.entity.CitrusUser;
import com.payumoney.sdkui.ui.adapters.ZoomOutTransformer;
import com.payumoney.sdkui.ui.utils.PPConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: checkout options and the pager's page transformer.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutOptionsJobTest {

    @Test
    public void optionsAreSharedAndUserDetailsReplacedTogether() {
        // getInstance hands out one shared object, so a change made through config is seen by a
        // fresh getInstance call.
        PPConfig config = PPConfig.getInstance();
        assertFalse(config.isDisableNetBanking());
        config.disableNetBanking(true);
        assertTrue(PPConfig.getInstance().isDisableNetBanking());
        // Put back so later tests in the same run find net banking enabled.
        config.disableNetBanking(false);

        CitrusUser.Address address = new CitrusUser.Address();
        config.setUserDetails("Asha", "Rao", address);
        assertSame(address, PPConfig.getInstance().getAddress());
        // A second setUserDetails replaces all three fields, nulls included, so no earlier last
        // name or address is kept.
        config.setUserDetails("Ravi", null, null);
        assertEquals("Ravi", config.getFirstName());
        assertNull(config.getLastName());
        assertNull(config.getAddress());
    }

    @Test
    public void pagesShrinkOffCentreDownToNinetyPercent() {
        View page = new View(RuntimeEnvironment.getApplication());
        ZoomOutTransformer transformer = new ZoomOutTransformer();
        // Position 0.05 gives scale 1 − 0.05 = 0.95.
        transformer.transformPage(page, 0.05f);
        assertEquals(0.95f, page.getScaleX(), 0.0001f);
        // At −0.5 the asserted scale stops at the 0.90 floor rather than 0.5, and alpha stays
        // fully opaque.
        transformer.transformPage(page, -0.5f);
        assertEquals(0.90f, page.getScaleX(), 0.0001f);
        assertEquals(1f, page.getAlpha(), 0f);
    }
}
