/*
 * A popup window offering copy, delete and forward buttons from an inflated options layout. It
 * sizes itself to its content, takes focus and can be dismissed by touching outside it. Each
 * button gets a listener built with this popup, so the handlers can reach its public context, view
 * and buttons and the package-visible ContactManager instance.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elvalio.itelmobiledialer.database.ContactManager;
import com.elvalio.mobiledialer.moshiur.service_call.R;

public final class StatusOptionsPopup extends PopupWindow {
    public Context context;
    public View popupView;
    ContactManager messageStore;
    public Button copyButton;
    public Button deleteButton;
    public Button forwardButton;

    public StatusOptionsPopup(Context context) {
        super(context);
        this.context = context;
        this.popupView = LayoutInflater.from(this.context).inflate(R.layout.ims_popup_options_layout, null);
        setContentView(this.popupView);
        this.messageStore = ContactManager.getInstance(this.context);
        this.copyButton = (Button) this.popupView.findViewById(R.id.im_popup_me_copy_textview);
        this.deleteButton = (Button) this.popupView.findViewById(R.id.im_popup_me_delete_textview);
        this.forwardButton = (Button) this.popupView.findViewById(R.id.im_popup_me_forward_textview);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is set next to setOutsideTouchable, because PopupWindow's
        // outside-touch dismissal relies on having a background on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        this.copyButton.setOnClickListener(new CopyClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.forwardButton.setOnClickListener(new ForwardClickListener(this));
    }
}
