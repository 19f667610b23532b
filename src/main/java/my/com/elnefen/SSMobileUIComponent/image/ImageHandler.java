/*
 * Shows a dialog that offers image sources and launches the matching camera-capture or
 * gallery-pick activity for result. The dialog and the camera output URI are kept on a singleton
 * that is created on first use. Callers get the instance, call getImagePickerSelectionDialog, then
 * read getCreatedURI when handling the result to find where a captured photo was written. When
 * PermissionUtil reports that checks are required, camera and storage permission must already be
 * granted; otherwise a permission state is broadcast and no new dialog is shown. Codes 3001 and
 * 3002 go both to the listener and to startActivityForResult, so the result handler can tell the
 * two paths apart.
 */
package my.com.elnefen.SSMobileUIComponent.image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;
import my.com.elnefen.SSMobileUIComponent.UIComponentConstant;

import org.junit.Assert;

final public class ImageHandler {

    public AlertDialog getImagePickerSelectionDialog(final Context context, ImageHandlerListener imageHandlerListener){
        return showImagePickerDialog(context, imageHandlerListener);
    }

    /**
     * Null until a camera capture inserts a media entry. It is reset each time a new dialog is
     * built and stays null if the insert threw.
     */
    public Uri getCreatedURI(){
        return createdUri;
    }

    /**
     * Dismissing runs the dismiss listener, which clears the stored dialog.
     */
    public void forceDismissImageHandler(){
        if(ImageHandler.getInstance().dialog != null){
            if(ImageHandler.getInstance().dialog.isShowing()){
                ImageHandler.getInstance().dialog.dismiss();
            }
        }
    }

    private AlertDialog showImagePickerDialog(final Context context, ImageHandlerListener imageHandlerListener){
        PermissionUtil.PermissionState permissionState;
        // The camera is checked first, and a refusal there skips the storage check. On any refusal
        // or exception the previously stored dialog, possibly null, is returned and nothing new is
        // shown.
        if (PermissionUtil.checkPermissionRequired())
        {
            try {
                permissionState = PermissionUtil.check(context, Manifest.permission.CAMERA);
                if (permissionState != PermissionUtil.PermissionState.GRANT)
                {
                    PermissionUtil.broadcastPermissionState(context, 10005, permissionState);
                    return dialog;
                }

                permissionState = PermissionUtil.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionState != PermissionUtil.PermissionState.GRANT)
                {
                    PermissionUtil.broadcastPermissionState(context, 10003, permissionState);
                    return dialog;
                }
            } catch (Exception e) {
                return dialog;
            }
        }

        // Cleared before showing, so a URI from an earlier capture is not read after a gallery
        // pick.
        createdUri = null;
        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item,
                UIComponentConstant.IMAGE_SELECTIONS);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Take Photo");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                // First entry captures with the camera, any other picks an existing image
                if(which == 0){
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values
                            .put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    try {
                        // Creates a media store entry for the camera to write into. If the insert
                        // throws, the intent is sent without EXTRA_OUTPUT and createdUri stays
                        // null.
                        createdUri = context.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, createdUri);
                    } catch (Exception e) {
                        if(UIComponentAPI.getLogger() != null) if (UIComponentAPI.getLogger().isDebugEnabled()) UIComponentAPI.getLogger().debug("Couldn't get external storage.");
                    }
                    // The listener is told before the activity starts, with the same code that is
                    // then used as the request code.
                    if(imageHandlerListener != null){
                        imageHandlerListener.imageHandlerDidSelectImagePicker(3001);
                    }
                }else{
                    // Any index other than 0 lands here, so only the first entry of
                    // IMAGE_SELECTIONS means camera.
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if(imageHandlerListener != null){
                        imageHandlerListener.imageHandlerDidSelectImagePicker(3002);
                    }
                }
                ((Activity) context).startActivityForResult(intent,
                        which == 0 ? 3001 : 3002);
            }
        });
        // Kept until dismissed so later calls can dismiss or return it.
        final AlertDialog created = builder.create();
        created.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the field only if it still refers to this dialog, so dismissing an older
                // dialog after a newer one was shown leaves the newer one stored.
                if (dialog == created) {
                    dialog = null;
                }
            }
        });
        dialog = created;
        dialog.show();
        return dialog;
    }

    // Class instance.
    private static ImageHandler instance;
    private AlertDialog dialog = null;
    /**
     * Static, so it is shared through the class rather than owned by the instance.
     */
    private static Uri createdUri = null;

    /**
     * Enforced singleton pattern.
     * System component APIs shall never encourage creating instances of itself.
     */
    private ImageHandler() {
        // Enforce ONE and only ONE ImageHandler instance.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * Created on first call; the constructor's assertion fails if a second instance is ever built.
     */
    public final static ImageHandler getInstance(){
        if(instance == null){
            instance = new ImageHandler();
        }

        return instance;
    }
}
