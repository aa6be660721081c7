/*
 * Lets the user set a presence state, a free-text presence note and a profile picture.
 * selectPresence makes the four check views act as one single-choice group. Clicking a check posts
 * the status at once, while clicking the status area opens a dialog for the note. postStatus saves
 * both values to the "MobileDialer" preferences and announces the change with a local broadcast.
 * onCreateView restores the saved state, loads the owner image and registers an "uploadComplete"
 * receiver, which g() unregisters. A new picture comes from openImageChooser, then
 * onActivityResult with request code 100, which ends in a ProfileImageUploader upload.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.afilechooser.PathUtils;
import com.elvalio.itelmobiledialer.util.ContactsUtil;
import com.elvalio.itelmobiledialer.util.FileUtil;
import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ImsStatusChangeFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the values outlive this fragment and are shared across instances; onCreateView
     * reloads them from preferences. Status values used here are "available", "busy", "away" and
     * "closed".
     */
    public static String presenceStatus;
    public static String presenceNote;
    public static String profilePictureUrl;
    private ImageView ownerImage;
    private TextView currentStateView;
    private LinearLayout statusLayout;
    private SharedPreferences preferences;
    /**
     * File target for a camera photo. It is set in openImageChooser and read back, or deleted, in
     * onActivityResult.
     */
    Uri imageUri;
    private String selectedImagePath;
    private BroadcastReceiver uploadCompleteReceiver = new UploadCompleteReceiver();
    private String username;
    private String password;
    private CheckedTextView availableCheck;
    private CheckedTextView busyCheck;
    private CheckedTextView awayCheck;
    private CheckedTextView offlineCheck;
    TextView statusTextView;
    private ViewGroup rootView = null;
    /**
     * The check view that selectPresence last turned on; it is null before the first selection.
     */
    private CheckedTextView selectedCheck = null;

    static {
        presenceStatus = "";
        presenceNote = "";
        profilePictureUrl = "https://203.0.113.39/billing/profilePictureHandler.do";
    }

    // Offers the camera apps next to the image picker; a camera photo is written to imageUri
    static void openImageChooser(ImsStatusChangeFragment fragment) {
        // If file creation fails, the error is only logged and imageUri keeps its previous value,
        // null the first time, which is still put into each camera intent.
        try {
            fragment.imageUri = Uri.fromFile(FileUtil.createImageFile());
        } catch (IOException e) {
            Log.e("Jdoe", "Expetion creating Image File " + e);
            e.printStackTrace();
        }
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds one explicit intent per activity that handles image capture, pinned to its
        // component and told to write the photo to imageUri.
        for (ResolveInfo resolveInfo : fragment.k().getPackageManager().queryIntentActivities(captureIntent, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
            cameraIntents.add(intent);
        }
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser wraps the gallery GET_CONTENT intent, and the camera intents are added as
        // initial intents so they appear as extra choices.
        Intent chooser = Intent.createChooser(galleryIntent, "Select Source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        // The request code 100 must match the check in onActivityResult.
        fragment.startActivityForResult(chooser, 100);
    }

    /**
     * Returns false for a null path or a failed delete instead of throwing.
     */
    private static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Maps a check view id to a presence string and icon, leaves that view as the only checked
     * one, and copies its text and icon into currentStateView. An unknown id returns early with
     * presenceStatus unchanged. All four cases build the same array of checks.
     */
    private void selectPresence(int id) {
        int iconResource = 0;
        CheckedTextView[] checks;
        CheckedTextView checkedView;
        switch (id) {
            case R.id.ims_status_available_chek:
                checkedView = this.availableCheck;
                presenceStatus = "available";
                iconResource = android.R.drawable.presence_online;
                checks = new CheckedTextView[]{this.availableCheck, this.busyCheck, this.awayCheck, this.offlineCheck};
                break;
            case R.id.ims_status_busy_chek:
                checkedView = this.busyCheck;
                presenceStatus = "busy";
                iconResource = android.R.drawable.presence_busy;
                checks = new CheckedTextView[]{this.availableCheck, this.busyCheck, this.awayCheck, this.offlineCheck};
                break;
            case R.id.ims_status_away_chek:
                checkedView = this.awayCheck;
                presenceStatus = "away";
                iconResource = android.R.drawable.presence_away;
                checks = new CheckedTextView[]{this.availableCheck, this.busyCheck, this.awayCheck, this.offlineCheck};
                break;
            case R.id.ims_status_offline_chek:
                checkedView = this.offlineCheck;
                presenceStatus = "closed";
                iconResource = android.R.drawable.presence_offline;
                checks = new CheckedTextView[]{this.availableCheck, this.busyCheck, this.awayCheck, this.offlineCheck};
                break;
            default:
                return;
        }
        for (int i = 0; i < 4; i++) {
            // Toggles off any other check that is currently checked. The chosen view is skipped by
            // reference or id, and unchecked views are skipped. For example, choosing away while
            // busy is checked toggles only busy.
            if (!(checks[i] == checkedView || checkedView.getId() == checks[i].getId() || !checks[i].isChecked())) {
                checks[i].toggle();
            }
        }
        // The chosen view is toggled only when it is not already selected, so clicking the current
        // state again keeps it checked.
        if (this.selectedCheck != checkedView) {
            checkedView.toggle();
            this.selectedCheck = checkedView;
        }
        this.currentStateView.setText(checkedView.getText().toString());
        // Puts the state icon at the end of the current-state text.
        this.currentStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResource, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.ims_status_change_new_layout, null);
        this.preferences = k().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
        this.username = this.preferences.getString("username", "");
        this.password = this.preferences.getString("password", "");
        this.statusTextView = (TextView) this.rootView.findViewById(R.id.ims_status_textview);
        this.currentStateView = (TextView) this.rootView.findViewById(R.id.ims_status_current_state);
        this.availableCheck = (CheckedTextView) this.rootView.findViewById(R.id.ims_status_available_chek);
        this.availableCheck.setOnClickListener(this);
        this.busyCheck = (CheckedTextView) this.rootView.findViewById(R.id.ims_status_busy_chek);
        this.busyCheck.setOnClickListener(this);
        this.awayCheck = (CheckedTextView) this.rootView.findViewById(R.id.ims_status_away_chek);
        this.awayCheck.setOnClickListener(this);
        this.offlineCheck = (CheckedTextView) this.rootView.findViewById(R.id.ims_status_offline_chek);
        this.offlineCheck.setOnClickListener(this);
        // With nothing saved, the defaults are "available" and an empty note. An unrecognised
        // saved value matches no branch below, so no check starts selected.
        presenceStatus = this.preferences.getString("presence_status", "available");
        presenceNote = this.preferences.getString("presence_note", "");
        if (presenceStatus.equals("available")) {
            selectPresence(R.id.ims_status_available_chek);
        } else if (presenceStatus.equals("busy")) {
            selectPresence(R.id.ims_status_busy_chek);
        } else if (presenceStatus.equals("away")) {
            selectPresence(R.id.ims_status_away_chek);
        } else if (presenceStatus.equals("closed")) {
            selectPresence(R.id.ims_status_offline_chek);
        }
        this.statusLayout = (LinearLayout) this.rootView.findViewById(R.id.ims_status_layout);
        this.statusLayout.setOnClickListener(this);
        this.statusTextView.setText(TextFormatter.format(k(), this.preferences.getString("presence_note", "")));
        this.ownerImage = (ImageView) this.rootView.findViewById(R.id.ownerImage);
        // Tries the locally stored profile image first, then the owner's contact photo, then a
        // placeholder drawable.
        Bitmap bitmap = ProfileImageUploader.decodeBitmap(ProfileImageUploader.getImageFile(k(), null).getAbsolutePath(), this.ownerImage.getHeight(), this.ownerImage.getWidth());
        if (bitmap != null) {
            this.ownerImage.setImageBitmap(bitmap);
        } else {
            Uri uri = ContactsUtil.getOwnerPhotoUri(k());
            if (uri != null) {
                this.ownerImage.setImageURI(uri);
            } else {
                this.ownerImage.setImageResource(R.drawable.pic_phonebook_no_image);
            }
        }
        this.rootView.findViewById(R.id.upload_image).setOnClickListener(new UploadImageClickListener(this));
        // Must stay paired with the unregister in g(), or the receiver stays registered after this
        // fragment is gone.
        LocalBroadcastManager.getInstance(k()).registerReceiver(this.uploadCompleteReceiver, new IntentFilter("uploadComplete"));
        return this.rootView;
    }

    /**
     * Takes the note from statusTextView, so the dialog's result must already be shown there. It
     * writes both values with a synchronous commit, then broadcasts an intent whose "changestatus"
     * extra is an empty String array. It needs onCreateView to have run first, because preferences
     * and statusTextView are set there.
     */
    public final void postStatus() {
        presenceNote = this.statusTextView.getText().toString();
        this.preferences.edit().putString("presence_note", presenceNote).putString("presence_status", presenceStatus).commit();
        Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        intent.putExtra("changestatus", new String[0]);
        LocalBroadcastManager.getInstance(k()).a(intent);
        this.statusTextView.setTextKeepState(TextFormatter.format(k(), presenceNote));
        Toast.makeText(k(), R.string.status_posted, Toast.LENGTH_LONG).show();
    }

    /**
     * Decides whether the image came from the camera or the gallery. A null intent, an
     * IMAGE_CAPTURE action, or no action and no data all count as camera, which uses imageUri. For
     * example, a gallery pick returns a content URI with no action, so its data is used and the
     * unused camera file is deleted. The chosen URI must resolve to an existing file before the
     * upload starts. A cancel deletes the prepared file, and other result codes do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("Jdoe", "On activity result");
                boolean fromCamera;
                if (intent == null) {
                    fromCamera = true;
                } else {
                    String action = intent.getAction();
                    fromCamera = action == null ? intent.getData() == null : action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
                Uri data;
                if (fromCamera) {
                    data = this.imageUri;
                } else {
                    if (intent == null) {
                        data = null;
                    } else {
                        data = intent.getData();
                    }
                    // The file prepared for the camera is not needed
                    deleteFile(PathUtils.getPath(k(), this.imageUri));
                }
                Log.d("Jdoe", "Image uri " + data);
                if (data != null) {
                    this.selectedImagePath = PathUtils.getPath(k(), data);
                    if (this.selectedImagePath == null || !new File(this.selectedImagePath).exists()) {
                        Toast.makeText(k(), "Selected file path could not be resolved", Toast.LENGTH_SHORT).show();
                    } else {
                        new ProfileImageUploader(k()).upload(profilePictureUrl, this.ownerImage, this.username, this.password, this.selectedImagePath);
                    }
                } else {
                    Toast.makeText(k(), "No image was selected", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(k(), "No image was selected", Toast.LENGTH_SHORT).show();
                deleteFile(PathUtils.getPath(k(), this.imageUri));
            }
        }
    }

    /**
     * Unregisters the upload receiver before handing off to super.g().
     */
    @Override
    public final void g() {
        LocalBroadcastManager.getInstance(k()).unregisterReceiver(this.uploadCompleteReceiver);
        super.g();
    }

    /**
     * The status area opens a dialog holding the current note, limited to 500 characters, with the
     * cursor at the end. The OK and Cancel listeners get this fragment, and OK also gets the edit
     * text. Any other clicked id is treated as a presence check: it is selected and then posted at
     * once.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ims_status_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(k());
                builder.setTitle(R.string.set_status);
                EditText editText = new EditText(k());
                editText.setText(this.statusTextView.getText().toString());
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                editText.setSelection(editText.getText().toString().length());
                builder.setView(editText);
                builder.setPositiveButton(R.string.ok_button, new StatusConfirmListener(this, editText));
                builder.setNegativeButton(R.string.cancel, new StatusCancelListener(this));
                builder.create().show();
                return;
            default:
                selectPresence(view.getId());
                postStatus();
                return;
        }
    }

    /**
     * After super.y(), hides the soft keyboard using the status text view's window token.
     */
    @Override
    public final void y() {
        super.y();
        ((InputMethodManager) k().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.statusTextView.getWindowToken(), 0);
    }
}
