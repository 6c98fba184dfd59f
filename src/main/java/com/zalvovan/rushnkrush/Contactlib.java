/*
 * Reads the device address book through the contacts content provider a page at a time and turns
 * each phone number into a hashed key, and does the same for the device's own line number.
 * initContactLib must succeed first: it stores the activity and page size and counts the contacts.
 * Each later GetContactFriendList call reads the next page, starting at _read_contacts, until
 * nextAddressBook reports nothing left. Both number paths run the same Contact chain
 * (replacePhoneNumber, Regex with the SIM country, padding, SHA256), so their keys can be
 * compared. Failures are logged and returned as false or null instead of thrown.
 */
package com.zalvovan.rushnkrush;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.crittercism.app.Crittercism;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Contactlib{

	private static final String TAG = "BaseContactsActivity";
	private static final String VERSION_CODE = "1.0.4";
	
    /**
     * Gates all debug output from the private Log helper; it is public so callers can switch it
     * on.
     */
    public boolean LogOn = false;
	
	/**
	 * Contacts per GetContactFriendList call; 50 is also the fallback when initContactLib gets
	 * zero or a negative value.
	 */
	private int _contacts_per_page = 50;
	/**
	 * Row count taken once at initialisation; paging stops here even if contacts are added later.
	 */
	private int _total_contacts = 0;
	/**
	 * Row index of the next contact to read; it advances once per contact visited, including
	 * contacts skipped for lacking phone data.
	 */
	private int _read_contacts = 0;
	/**
	 * Non-null only after initContactLib has stored an activity; it also blocks a second
	 * initialisation.
	 */
	private Activity _activity = null;
	
	private void Log(String msg) {
		if (LogOn) {
			Log.d(TAG, msg);
		}
	}
	
	protected void finalize() throws Throwable {
		_activity = null;
	}
    
    
	/**
	 * Returns false when already initialised, when act is null, or when the resolver, cursor or
	 * first row is missing. Because _activity is stored before the later checks, a failure after
	 * that point still makes any further call on this instance return false.
	 */
	public boolean initContactLib( Activity act, int contacts_per_page )
    {
		if (_activity != null) {
			Log("Error: Cannot initialize ContactLib again");
			return false;
		}
		
		_activity = act;
		if ( _activity == null ) {
			Log("Error: InitContact with no activity");
			return false;
		}
		
		_contacts_per_page = contacts_per_page;
		// For example, 0 or -5 becomes 50.
		if ( _contacts_per_page <= 0 ) {
			_contacts_per_page = 50;
		}
		
		_total_contacts = 0;
		_read_contacts = 0;
		
		ContentResolver cr = act.getContentResolver();
		if ( cr == null ) {
			Log("Error: cannot allocate Contact content resolver");
			return false;
		}
		
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		String[] columns = new String[] { ContactsContract.Contacts._ID,
				  ContactsContract.Contacts.DISPLAY_NAME,
				  ContactsContract.Contacts.HAS_PHONE_NUMBER };
		
		Cursor cur = cr.query( uri, columns, null, null, null );
		if ( cur == null ) {
			Log("Error: cannot get cursor from contact query");
			return false;
		}
		
		// An empty contact table fails here, so initialisation reports false and the total stays
		// 0.
		if ( cur.moveToFirst() == false ) {
			Log("Error: cannot move to first row of contact list");
            cur.close();
            return false;
        }
		
		_total_contacts = cur.getCount();
		Log ( "Total Contacts : " + _total_contacts );
		
		cur.close();

		return true;
    }
	
	
	public int getContactsCount()
	{
		return _total_contacts;
	}
	
	
	/**
	 * True while rows remain. With 120 contacts and 50 per page it is true before the reads at 0,
	 * 50 and 100, and false once _read_contacts reaches 120.
	 */
	public boolean nextAddressBook()
	{
		if (_read_contacts >= _total_contacts) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Returns the SHA256 result for the device's own line number, or null when there is no
	 * activity, no telephony service, no line number, no network country, or an exception.
	 */
	public String GetMyPhoneNumber(String DefaultCountycode)
	{
		String MyNumber = null;
		if (_activity == null) {
			Log("Error: GetMyPhoneNumber with no activity");
			return null;
		}
		
		TelephonyManager TelMgr = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == TelMgr) {
            Log("Error: No System Service");
            return null;
        }
        if (null == DefaultCountycode || DefaultCountycode.isEmpty()) {
            DefaultCountycode = "KR";
        }

		String PhoneNumber = TelMgr.getLine1Number();
		// The network country only has to be present; the hash itself uses the SIM country below.
		String CountryCode = TelMgr.getNetworkCountryIso().toUpperCase( Locale.ENGLISH );
		if ( null == CountryCode || null == PhoneNumber || PhoneNumber.isEmpty() || CountryCode.isEmpty() ) {
			return MyNumber;
		}

        Log("Phone Number:" + PhoneNumber + ", Country Code:" + CountryCode);

        try {
            // An empty SIM country falls back to the caller's code, which is already defaulted to
            // KR above.
            String mCountry = TelMgr.getSimCountryIso().toUpperCase(Locale.ENGLISH);
            if (null == mCountry || mCountry.isEmpty()) {
                mCountry = DefaultCountycode.toUpperCase(Locale.ENGLISH);
                Log("Change Country Code : " + mCountry);
            }

            Contact acontact = new Contact();
            String temp = acontact.replacePhoneNumber(PhoneNumber);
            if (temp != null && !temp.isEmpty()) {
                Log("phonenumber replace  " + temp);
                // The SIM country, as GetContactFriendList uses, so the hashes match when roaming.
                String rs = acontact.Regex(temp, mCountry);
                String ps = acontact.padding(rs);
                String ete = acontact.SHA256(ps);
                Log("Regex = " + rs + ", Padding = " + ps + ", SHA(256) = " + ete);
                MyNumber = ete;
            } else {
                Log("Error: Cannot convert PhoneNumber to Contact");
            }


        } catch (Exception ex) {
            // The exception is reported to Crittercism and swallowed, so the caller only sees
            // null.
            Crittercism.logHandledException(ex);
            ex.printStackTrace();
            MyNumber = null;
        }

		return MyNumber;
	}

    /**
     * Reads one page of contacts and returns a Contact for each distinct hashed number. It returns
     * null if the library is not initialised or all rows are read. Breadcrumbs mark each step for
     * Crittercism crash reports.
     */
    public ArrayList<Contact> GetContactFriendList(String defaultcountrycode) {

        ArrayList<Contact> contacts = null;

        Crittercism.leaveBreadcrumb("GetContactFriendList 1");
        if (_activity == null) {
            Log("Error : GetContactFriendList with no initialize");
            return null;
        }

        Crittercism.leaveBreadcrumb("GetContactFriendList 2");
        if (nextAddressBook() == false) {
            Log("Error: No Contact to read");
            return null;
        }

        Crittercism.leaveBreadcrumb("GetContactFriendList 3");
        try {
            TelephonyManager teleManager = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
            Crittercism.leaveBreadcrumb("GetContactFriendList 4");
            if (teleManager == null) {
                Log("Error: System has no Telephony service");
                return null;
            }

            Crittercism.leaveBreadcrumb("GetContactFriendList 5");
            String mCountry = teleManager.getSimCountryIso().toUpperCase(Locale.ENGLISH);
            // Unlike GetMyPhoneNumber, there is no KR default here; the caller's code is used as
            // given.
            if (null == mCountry || mCountry.isEmpty()) {
                mCountry = defaultcountrycode.toUpperCase(Locale.ENGLISH);
                Log("Change Country Code: " + mCountry);
            }

            Crittercism.leaveBreadcrumb("GetContactFriendList 6");
            ContentResolver cr = _activity.getContentResolver();
            Crittercism.leaveBreadcrumb("GetContactFriendList 7");
            if (cr == null) {
                Log("Error: cannot allocate Contact content resolver");
                return null;
            }

            Crittercism.leaveBreadcrumb("GetContactFriendList 8");
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            String[] contactColumns = new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER
            };

            Crittercism.leaveBreadcrumb("GetContactFriendList 9");
            // The contacts query runs afresh on every page and the cursor jumps to _read_contacts,
            // so paging depends on row positions.
            Cursor cur = cr.query(uri, contactColumns, null, null, null);
            Crittercism.leaveBreadcrumb("GetContactFriendList 10");
            if (cur == null) {
                Log("Error: cannot get cursor from contact query");
                return null;
            }
            Crittercism.leaveBreadcrumb("GetContactFriendList 11");
            // This fails when fewer rows exist than at initialisation, and the page then yields
            // null.
            if (cur.moveToPosition(_read_contacts) == false) {
                Log("Error: cannot move to first row to read " + _read_contacts);
                cur.close();
                return null;
            }

            Crittercism.leaveBreadcrumb("GetContactFriendList 12");
            // Example: with 100 read, 50 per page and 120 in total, 150 is clamped to 120, so rows
            // 100 to 119 are read.
            int lastIndex = _read_contacts + _contacts_per_page;
            if (lastIndex > _total_contacts) lastIndex = _total_contacts;
            Crittercism.leaveBreadcrumb("GetContactFriendList 13");
            HashMap<String, Contact> contactsHashMap = new HashMap<String, Contact>();
            Crittercism.leaveBreadcrumb("GetContactFriendList 14");
            Log("Read #" + _read_contacts + " to #" + (lastIndex - 1) + " contacts");
            do {
                Log("Read contact #" + (_read_contacts - 1));
                // The counter moves before any skip, so a contact without phones is never retried.
                _read_contacts++;
                Crittercism.leaveBreadcrumb("GetContactFriendList 15");
                String contactID = cur.getString(0);
                String name = cur.getString(1);
                Crittercism.leaveBreadcrumb("GetContactFriendList 16");
                Uri phonesUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                String[] phoneProjection = new String[]{
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                };
                Crittercism.leaveBreadcrumb("GetContactFriendList 17");
                String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";
                // Fetches every phone row belonging to this one contact.
                Cursor phones = cr.query( phonesUri, phoneProjection, where, new String[] { contactID }, null);
                Crittercism.leaveBreadcrumb("GetContactFriendList 18");
                if (null == phones) {
                    Log("Error: cannot loading contact #" + (_read_contacts - 1));
                    // A continue inside do-while jumps to the loop condition, so the loop still
                    // moves to the next contact or stops at lastIndex.
                    continue;
                }

                Crittercism.leaveBreadcrumb("GetContactFriendList 19");
                try {
                    if (phones.getCount() == 0) {
                        Log("No Phone Data");
                        phones.close();
                        continue;
                    }

                    Crittercism.leaveBreadcrumb("GetContactFriendList 20");
                    // Each of a contact's numbers becomes its own Contact with the same name.
                    while (phones.moveToNext()) {
                        // A blank display name is stored as "None".
                        if (null == name || name.isEmpty()) {
                            name = "None";
                        }

                        Contact acontact = new Contact();
                        Crittercism.leaveBreadcrumb("GetContactFriendList 21");
                        String pvalue = phones.getString(1);
                        if (null == pvalue) {
                            Log("Error: curStr is null");
                            // Skips only this phone row; the while loop goes on to the contact's
                            // next number.
                            continue;
                        }
                        String temp = acontact.replacePhoneNumber(phones.getString(1));
                        if (temp != null && !temp.isEmpty()) {
                            Crittercism.leaveBreadcrumb("GetContactFriendList 22");
                            String mRegex = acontact.Regex(temp, mCountry);
                            String mPadding = acontact.padding(mRegex);
                            String mSha256 = acontact.SHA256(mPadding);
                            if (null == mSha256 || mSha256.isEmpty()) {
                                Log("Error: invalid sha256");
                                continue;
                            }

                            PluginInfo.Log("name = " + name + ", REGEX = " + mRegex + ", Padding = " + mPadding + ", SHA256 = " + mSha256);
                            Crittercism.leaveBreadcrumb("GetContactFriendList 23");
                            acontact.setHashPhoneNumber(mSha256);
                            acontact.setPhoneNumber(temp);
                            acontact.setName(name);

                            // The SHA256 result is the key, so two entries with the same
                            // normalised number leave just the later Contact.
                            contactsHashMap.put(mSha256, acontact);

                            Crittercism.leaveBreadcrumb("GetContactFriendList 24");
                        }
                        else {
                            Log("Error: invalid phone number");
                        }
                    }
                    phones.close();
                } catch (Exception ex) {
                    Crittercism.logHandledException(ex);
                    Log("Error: invalid phone data");
                    phones.close();
                }
            }
            while (_read_contacts < lastIndex && cur.moveToNext());

            cur.close();
            // The list follows HashMap order, which is not the contact order.
            contacts = new ArrayList<Contact>(contactsHashMap.values());
        }
        catch (Exception ex) {
            Crittercism.logHandledException(ex);
            ex.printStackTrace();
        }

        return contacts;
    }
}
