/*
 * Builds the dialog's card in code, with three buttons for picking a contact, typing a number or
 * cancelling. It hands the chosen name and number on to AuthorizedPhone2 and then closes itself. A
 * contact comes back through onActivityResult, which reads its display name and number from the
 * returned phone row.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;

/**
 * Dialog-styled choice of how to add an authorized phone: pick a contact or type a number. Either
 * opens AuthorizedPhone2 with the extras "name" and "phono" (empty when typed by hand).
 */
public class AuthorizedPhonepopu extends AbActivity1Diage implements View.OnClickListener {

    private static final int PICK_CONTACT = 1;
    private Button fromContacts, byHand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 16 dp padding in pixels; for example, at density 2 this is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.widget_dialog_card);
        card.setPadding(pad, pad, pad, pad);
        fromContacts = addButton(card, R.string.widget_add_from_contacts);
        byHand = addButton(card, R.string.widget_add_by_hand);
        // The cancel button is not kept in a field; onClick reaches it through the final else
        // branch.
        addButton(card, R.string.cancel);
        setContentView(card);
    }

    private Button addButton(LinearLayout card, int text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        card.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == fromContacts) {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
        } else if (v == byHand) {
            openAdd("", "");
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the dialog open, so the user can choose
        // again.
        if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Because the projection has exactly two columns, index 0 below is the display name and
        // index 1 is the number.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // A missing name or number is passed on as an empty string, the same as in the
                // typed-by-hand path.
                openAdd(name == null ? "" : name, number == null ? "" : number);
            }
        } finally {
            // The cursor is closed even if opening the next screen throws.
            cursor.close();
        }
    }

    private void openAdd(String name, String phono) {
        Intent intent = new Intent(this, AuthorizedPhone2.class);
        intent.putExtra("name", name);
        intent.putExtra("phono", phono);
        startActivity(intent);
        // Finishing here stops the back button from returning to this dialog after
        // AuthorizedPhone2 closes.
        finish();
    }

    public String setTitle() {
        return "";
    }
}
