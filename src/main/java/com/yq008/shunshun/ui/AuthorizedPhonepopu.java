package com.yq008.shunshun.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;

/**
 * Dialog-styled choice of how to add an authorized phone: pick a contact or type a number. Either
 * opens AuthorizedPhone2 with the extras "name" and "phono" (empty when typed by hand).
 */
public class AuthorizedPhonepopu extends AbActivity1Diage implements View.OnClickListener {

    private static final int PICK_CONTACT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_authorized_phone);
        findViewById(R.id.add_from_contacts).setOnClickListener(this);
        findViewById(R.id.add_by_hand).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_from_contacts:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
                break;
            case R.id.add_by_hand:
                openAdd("", "");
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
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
                openAdd(name == null ? "" : name, number == null ? "" : number);
            }
        } finally {
            cursor.close();
        }
    }

    private void openAdd(String name, String phono) {
        Intent intent = new Intent(this, AuthorizedPhone2.class);
        intent.putExtra("name", name);
        intent.putExtra("phono", phono);
        startActivity(intent);
        finish();
    }

    public String setTitle() {
        return "";
    }
}
