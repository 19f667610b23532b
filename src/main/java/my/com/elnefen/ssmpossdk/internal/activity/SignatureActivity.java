/*
 * A full-screen signature capture shown during a card payment. It fills labels with the authorised
 * amount, currency, card label, PAN and cardholder name taken from the shared application result,
 * then hosts a drawing view whose touch callback enables Continue. Clear wipes the drawing and
 * disables Continue again. Continue saves the drawing, passes its string form to the transaction's
 * signature upload and closes the screen. Back, whether the on-screen button or the back key, asks
 * for confirmation and may request payment cancellation, whose result callback aborts the
 * transaction and closes the screen.
 */
package my.com.elnefen.ssmpossdk.internal.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileUIComponent.alertDialog.AlertDialogHandler;
import my.com.elnefen.SSMobileUIComponent.alertDialog.AlertDialogType;
import my.com.elnefen.SSMobileUIComponent.view.signatureView.SignatureView;
import my.com.elnefen.SSMobileUIComponent.view.signatureView.SignatureViewDelegate;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.ssmpossdk.R;
import my.com.elnefen.ssmpossdk.SSMPOSSDK;
import my.com.elnefen.ssmpossdk.internal.model.ApplicationVO;
import my.com.elnefen.ssmpossdk.internal.model.PaymentModel;
import my.com.elnefen.ssmpossdk.internal.model.SharedModel;
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionParams;

import org.jetbrains.annotations.NotNull;

public class SignatureActivity extends Activity implements SignatureViewDelegate, SharedModel.SharedPaymentModelServiceListener {
    private TextView lblCurrency;
    private TextView lblAmount;
    private TextView lblCardInfo;
    private TextView lblCardHolderName;
    private SignatureView mSignature;
    private RelativeLayout mSignatureContent;
    private Button btnContinue;
    private Button mClear;
    private ImageButton btnBack;

    private String amount;
    private String currency;
    private String cardInfo;
    private String cardHolderName;

    /**
     * Must run after setContentView, because every findViewById here resolves against that layout.
     * It also reads the shared application result, so that result must already be filled when the
     * activity starts.
     */
    private void initViews()
    {
        // Set UI Fields
        amount = ApplicationVO.Companion.getInstance().getAppResult().getAmountAuthorized();
        currency = SSMPOSSDK.mposConfiguration.getCURRENCY_CODE();
        cardHolderName = ApplicationVO.Companion.getInstance().getAppResult().getCardHolderName();
        // For example, label "Visa" and pan "1234" produce "Visa, 1234".
        cardInfo = String.format("%s, %s", ApplicationVO.Companion.getInstance().getAppResult().getApplicationLabel(),
                ApplicationVO.Companion.getInstance().getAppResult().getPan());

        lblCurrency = findViewById(R.id.signature_currency);
        lblCurrency.setText(currency);
        lblAmount = findViewById(R.id.signature_amount);
        // The raw amount stays in the field, and only the label shows the core utility's display
        // format.
        lblAmount.setText(SSMobileMPOSCoreUtil.getDisplayAmount(amount));
        lblCardInfo = findViewById(R.id.signature_credit_card_info);
        lblCardInfo.setText(cardInfo);
        lblCardHolderName = findViewById(R.id.signature_name);
        lblCardHolderName.setText(cardHolderName);
        // Callback to update the signature status
        mSignature = new SignatureView(SSMPOSSDK.getCurrentActiveContext(), null);
        mSignature.setDelegate(this);
        mSignature.setBackgroundColor(Color.WHITE);
        mSignatureContent = (RelativeLayout)findViewById(R.id.signature_layout);
        mSignatureContent.addView(mSignature, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Setup button on clicked call back
        btnBack = findViewById(R.id.signature_button_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancelTransactionOnClicked();
            }
        });
        btnContinue = findViewById(R.id.signature_button_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnContinueOnClicked();
            }
        });
        mClear = findViewById(R.id.signature_button_clear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear acts only once a touch has enabled Continue. It then wipes the drawing and
                // disables Continue, so a new signature must be drawn before submitting.
                if (btnContinue.isEnabled())
                {
                    mSignature.clear();
                    btnContinue.setEnabled(false);
                }
            }
        });
    }

    private void onCancelAlertResult(int iButtonType, int iIndex)
    {
        // Only the negative button leads to cancellation. Passing this activity as listener routes
        // the cancel result to sharedModelServiceOnResult.
        if (iButtonType == DialogInterface.BUTTON_NEGATIVE)
        {
            PaymentModel.Companion.getInstance().performCancelPayment(SSMPOSSDK.getCurrentActiveContext(), this);
        }
    }

    public void btnCancelTransactionOnClicked()
    {
        // Shows a two-button confirmation, and the lambda forwards the pressed button type to
        // onCancelAlertResult.
        AlertDialogHandler.showAlert(this, (int iButtonType, int iIndex) -> {
            this.onCancelAlertResult(iButtonType, iIndex);
        },
            AlertDialogType.AlertDialogTypeTwoButtonsSingleAction, 0,
            getResources().getString(R.string.ALERT_PAYMENT_CANCEL_TRANSACTION_TITLE),
            getResources().getString(R.string.ALERT_PAYMENT_CANCEL_TRANSACTION_MSG),
            getResources().getString(R.string.ALERT_BTN_NO),
            getResources().getString(R.string.ALERT_BTN_YES));
    }

    public void btnContinueOnClicked()
    {
        // The drawing cache is enabled on the container, not on the drawing view, before the
        // container is handed to save.
        mSignatureContent.setDrawingCacheEnabled(true);
        mSignature.save(mSignatureContent);
        MPOSTransactionParams transactionParams = MPOSTransactionParams.Builder.create()
                .setSignature(mSignature.getSignatureString())
                .build();

        // The activity finishes right after this call without checking its boolean return.
        SSMPOSSDK.getInstance().getTransaction().uploadSignature(transactionParams);
        finish();
    }

    @Override
    public void signatureViewDidOnTouch() {
        // Any touch enables Continue, with no check on how much was drawn.
        btnContinue.setEnabled(true);
    }

    @Override
    public void onBackPressed()
    {
        // The back key goes through the same confirmation as the on-screen back button instead of
        // closing the activity.
        btnCancelTransactionOnClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_signature_main);
        initViews();
    }

    /**
     * This and the listener methods that follow have empty bodies; the screen reacts only in
     * sharedModelServiceOnResult.
     */
    @Override
    public void sharedModelServiceOfflineApproved() {

    }

    @Override
    public void sharedModelServiceRequirePINFromCOTS(@NotNull PinVerificationVO thePinVerificationVO) {

    }

    @Override
    public void sharedModelServiceDoEMVUpdateFinalProgress() {

    }

    @Override
    public void sharedModelServiceDoCvmPinVerification(@NotNull PinVerificationVO thePinVerificationVO) {

    }

    @Override
    public void sharedModelServiceDoCustomerDeviceCVMAndRepresentCard() {

    }

    @Override
    public void sharedModelServiceHostRequiredCvmPinVerification() {

    }

    @Override
    public void sharedModelServiceOnResult(@NotNull SSMobileCoreEnumType.ServiceType theServiceType, @NotNull Object theServiceResult) {
        // Only a cancel-payment result acts: it aborts the SDK transaction and closes the screen.
        // Other service types are ignored.
        if (theServiceType == SSMobileCoreEnumType.ServiceType.ServiceTypeCancelPayment) {
            SSMPOSSDK.getInstance().getTransaction().abortTransaction();
            finish();
        }
    }

    @Override
    public void sharedModelServiceOnError(@NotNull SSMobileCoreEnumType.ServiceType theServiceType, @NotNull SSError theError) {

    }
}
