/*
 * Turns the uri returned by a contact picker into a name, a phone number and an email through up
 * to three content queries. The first query yields the contact id and display name, and that id
 * then filters the phone and email tables. Each cursor is closed in its own finally block and its
 * exceptions are only logged, so a failure leaves that slot as "" while the later queries still
 * run.
 */
package com.talletia.bee2c.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 从通讯录选择结果中读取联系人信息
 */
public class ContactUtil {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ContactUtil instance;

    public static ContactUtil getInstance() {
        if (instance == null) {
            instance = new ContactUtil();
        }
        return instance;
    }

    /**
     * 按选择联系人返回的 uri 读取 [0]姓名、[1]第一个电话（去掉空格和横线）、[2]第一个邮箱，
     * 读不到的项为 ""
     */
    public String[] getNameAndPhoneAndEmailFromUrl(Context context, Uri contactData) {
        String[] result = new String[] { "", "", "" };
        if (contactData == null) {
            return result;
        }
        ContentResolver resolver = context.getContentResolver();
        String contactId = null;
        Cursor cursor = null;
        try {
            // The projection order fixes the column indexes read below: 0 is the id and 1 the
            // display name.
            cursor = resolver.query(contactData, new String[] { ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                contactId = cursor.getString(0);
                result[0] = nonNull(cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Without an id the phone and email tables can't be filtered, so only the name, possibly
        // "", is returned.
        if (contactId == null) {
            return result;
        }

        Cursor phones = null;
        try {
            phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[] { contactId }, null);
            if (phones != null && phones.moveToFirst()) {
                // Only the first row is read, and spaces and dashes are dropped: "12 34-56"
                // becomes "123456".
                result[1] = nonNull(phones.getString(0)).replace(" ", "").replace("-", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phones != null) {
                phones.close();
            }
        }

        Cursor emails = null;
        try {
            emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS },
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[] { contactId }, null);
            // Only the first matching address is kept; the query asks for no sort order.
            if (emails != null && emails.moveToFirst()) {
                result[2] = nonNull(emails.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (emails != null) {
                emails.close();
            }
        }
        return result;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
