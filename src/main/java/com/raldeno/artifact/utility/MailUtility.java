/*
 * Writes phone contacts into the system contacts provider in one batch, and can remove all raw
 * contacts. For each PhoneBean three insert operations are queued: a raw contact, then a name row
 * and a mobile-number row that both point back to it.
 */
package com.raldeno.artifact.utility;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/**
 * 通讯录：批量导入、清空
 */
public class MailUtility {

    /**
     * 一批写入联系人（姓名 + 手机号）
     */
    public static void insertMailList(Context context, ArrayList<PhoneBean> listPhone)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (PhoneBean bean : listPhone) {
            // This is the index of this bean's raw-contact insert within the batch, and it serves
            // as the back reference. With three operations per bean, the second bean's raw contact
            // is at index 3.
            int rawIndex = ops.size();
            // A null account type and name create a device contact that is not tied to any
            // account.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build());
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, bean.getName()).build());
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, bean.getPhone())
                    .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
        }
        // A single applyBatch call sends every queued operation; an empty list sends an empty
        // batch.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /**
     * 删除所有联系人
     */
    public static void deleteMail(Context context) {
        // Marking the caller as a sync adapter makes the provider delete the rows outright instead
        // of only flagging them as deleted. The null selection matches every raw contact.
        context.getContentResolver().delete(RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(), null, null);
    }

    public static class PhoneBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
