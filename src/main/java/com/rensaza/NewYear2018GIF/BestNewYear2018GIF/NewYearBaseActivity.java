/*
 * Asks WhatsApp to enable a sticker pack and handles the answer. addStickerPackToWhatsApp sends
 * the enable-pack intent under request code 200, and onActivityResult acts only on that same code.
 * When the result is cancelled, it logs a validation error if the data carries one, and shows
 * NotAddedDialogFragment if there is no data. That dialog's neutral button checks which WhatsApp
 * apps are installed and opens the matching page through openPlayStoreUrl, which limits the view
 * intent to the Play Store package.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public abstract class NewYearBaseActivity extends BackNavigationActivity {
    /**
     * identifier and name are sent unchanged as extras, together with a fixed provider authority
     * for this app's sticker content provider.
     */
    protected void addStickerPackToWhatsApp(String identifier, String name) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", "com.rensaza.NewYear2018GIF.BestNewYear2018GIF.stickercontentprovider");
        intent.putExtra("sticker_pack_name", name);
        try {
            // Request code 200 must match the check in onActivityResult. If no installed app
            // handles the action, a long toast is shown instead of launching anything.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes go only to the superclass.
        if (requestCode != 200) {
            return;
        }
        // A successful result needs no handling here.
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled result that has data is treated as a validation report. Only the
            // validation_error extra is logged and no dialog appears; if that extra is absent,
            // nothing visible happens.
            if (data != null) {
                String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    Log.e("AddStickerPackActivity", "Validation failed:" + validationError);
                }
            } else {
                // A cancelled result with no data opens the not-added dialog under a fixed
                // fragment tag.
                new NotAddedDialogFragment().show(getSupportFragmentManager(), "sticker_pack_not_added");
            }
        }
    }

    /**
     * The fragment is a static nested class, so the framework can recreate it without an enclosing
     * activity instance.
     */
    public static final class NotAddedDialogFragment extends DialogFragment {
        @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.add_pack_fail_prompt_update_whatsapp);
            builder.setCancelable(true);
            // OK only dismisses the dialog; the neutral button below is the one that leads to the
            // Play Store.
            builder.setPositiveButton(android.R.string.ok, (dialog, id) -> dismiss());
            builder.setNeutralButton(R.string.add_pack_fail_prompt_update_play_link,
                    (dialog, id) -> openWhatsAppOnPlayStore());
            return builder.create();
        }

        private void openWhatsAppOnPlayStore() {
            // getActivity is null once the fragment is detached, and then the tap opens nothing.
            if (getActivity() != null) {
                final PackageManager packageManager = getActivity().getPackageManager();
                boolean isWhatsAppInstalled = PackageUtils.isPackageInstalled(PackageUtils.WHATSAPP_PACKAGE_NAME, packageManager);
                boolean isWhatsAppBusinessInstalled = PackageUtils.isPackageInstalled(PackageUtils.WHATSAPP_BUSINESS_PACKAGE_NAME, packageManager);
                // With both apps installed, the developer page opens instead of a single app's
                // page. With one app installed, that app's page opens. With neither installed, the
                // button does nothing.
                if (isWhatsAppInstalled && isWhatsAppBusinessInstalled) {
                    openPlayStoreUrl("https://play.google.com/store/apps/developer?id=WhatsApp+Inc.");
                } else if (isWhatsAppInstalled) {
                    openPlayStoreUrl("http://play.google.com/store/apps/details?id=" + PackageUtils.WHATSAPP_PACKAGE_NAME);
                } else if (isWhatsAppBusinessInstalled) {
                    openPlayStoreUrl("http://play.google.com/store/apps/details?id=" + PackageUtils.WHATSAPP_BUSINESS_PACKAGE_NAME);
                }
            }
        }

        private void openPlayStoreUrl(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // setPackage limits the intent to the Play Store app. If that app is absent,
            // startActivity throws, the toast is shown, and no browser is used as a fallback.
            intent.setPackage("com.android.vending");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }
        }
    }
}
