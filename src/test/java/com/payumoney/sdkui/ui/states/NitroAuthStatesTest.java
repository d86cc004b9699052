/*
 * Exercises the verification states on their own. Each state builds its UI in a bare Robolectric
 * activity and gets a listener that records every action with its data; it is then driven through
 * text entry, task execution, a failure response or a state transition. ManualOtpState covers the
 * typed OTP and server failures, AutoReadOtpState a missing payment ID, and UnVerifiedState the
 * choice of next state.
 */
package com.payumoney.sdkui.ui.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.payumoney.core.PayUmoneyConstants;
import com.payumoney.core.response.ErrorResponse;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.ui.models.NitroAuthAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of the verification steps: the typed OTP's length, the server's failure codes and
 * where an unverified account goes next.
 */
@RunWith(RobolectricTestRunner.class)
public class NitroAuthStatesTest {

    private Activity activity;
    /**
     * Actions and their data are recorded in pairs, at the same index in each list.
     */
    private final List<NitroAuthAction> actions = new ArrayList<>();
    private final List<HashMap<String, Object>> actionData = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the activity an AppCompat theme before any state inflates its views.
        activity.setTheme(R.style.Theme_AppCompat_Light);
    }

    /** Shows the state's UI and records what it reports. */
    private View attach(NitroAuthState state) {
        // Returns the created view so tests can find the state's widgets in it.
        View ui = state.createUi(activity);
        state.setNitroAuthStateListener((action, data) -> {
            actions.add(action);
            actionData.add(data);
        });
        return ui;
    }

    @Test
    public void typedOtpNeedsFourCharacters() {
        ManualOtpState state = new ManualOtpState();
        TextView otp = attach(state).findViewById(R.id.etEnterOtp);
        // Four characters are enough: the pay button is enabled and VALID_OTP_ENTERED is reported
        // once.
        otp.setText("1234");
        assertTrue(state.enablePaymentButton());
        assertEquals(List.of(NitroAuthAction.VALID_OTP_ENTERED), actions);
    }

    @Test
    public void emptyOtpShowsTheErrorAndIsNotSent() {
        ManualOtpState state = new ManualOtpState();
        TextView error = attach(state).findViewById(R.id.tv_error_view);
        // Asks to verify with a payment ID but with the OTP field left empty.
        Map<String, Object> verify = new HashMap<>();
        verify.put(PayUmoneyConstants.VERIFY_OTP, true);
        verify.put("paymentId", "PAY-1");
        state.executeCurrentStateTask(verify);
        // The error is shown, no dialog is opened and no action is reported.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(state.getDialog());
        assertTrue(actions.isEmpty());
    }

    @Test
    public void otherFailureCodesBlockTheVerification() {
        ManualOtpState state = new ManualOtpState();
        attach(state);
        // Failure code 5000000 blocks verification: AUTH_BLOCKED comes with the could-not-initiate
        // message under VERIFICATION_BLOCKED_MESSAGE.
        state.onFailureResponse(new ErrorResponse("5000000", "Server error"), "tag");
        assertEquals(List.of(NitroAuthAction.AUTH_BLOCKED), actions);
        assertEquals(activity.getString(R.string.we_were_unable_to_initiate_authentication_for_account),
                actionData.get(0).get(PayUmoneyConstants.VERIFICATION_BLOCKED_MESSAGE));
    }

    @Test
    public void autoReadWithoutAPaymentIdBlocksTheVerification() {
        AutoReadOtpState state = new AutoReadOtpState();
        attach(state);
        Map<String, Object> noPaymentId = new HashMap<>();
        // The key is present but null, and the state reports AUTH_BLOCKED.
        noPaymentId.put("paymentId", null);
        state.executeCurrentStateTask(noPaymentId);
        assertEquals(List.of(NitroAuthAction.AUTH_BLOCKED), actions);
    }

    @Test
    public void unverifiedAccountGoesToAutoReadOrTypedOtp() {
        UnVerifiedState state = new UnVerifiedState();
        attach(state);
        // VERIFY_OTP leads to the auto-read state.
        assertTrue(state.goToNextState(NitroAuthAction.VERIFY_OTP) instanceof AutoReadOtpState);

        // The manifest does not request RECEIVE_SMS: the OTP is typed.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
        // With no requested permissions in the package info, REQUEST_OTP leads to the typed-OTP
        // state.
        assertTrue(state.goToNextState(NitroAuthAction.REQUEST_OTP) instanceof ManualOtpState);
    }
}
