/*
 * Helpers for placing calls and naming the caller of a number. getNumber normalizes a raw number,
 * and GetSection splits it into head and end parts inside an AreaCode whose flag picks the
 * contacts query. getBaseInfo then runs getLocalAndSimNumber (device contacts, with SIM entries as
 * a fallback) and getSiteNumber (member tables in the app database), and keeps one source
 * according to a stored preference. Results travel as maps keyed by the S_ constants plus the
 * literal keys "company" and "img". makePhoneCall and DialPhone build tel: URI intents to dial.
 */
package com.android.KnowingLife.util.entity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.android.KnowingLife.data.bean.localbean.AreaCode;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 来显电话辅助类
 */
public class CallUtil{
    /**
     * Keys of the result maps built below; code that reads those maps must use the same strings.
     */
    public static final String S_NAME = "name";
    public static final String S_CNAME = "cName";
    public static final String S_IMAGE = "image";
    public static final String S_JOB = "job";
    public static final String S_ID = "id";
    /**
     * Shared connection that getSiteNumber runs its member query through.
     */
    protected static DBConnection dbConnection = new DBConnection();

    /**
     * Three-digit area prefixes that GetSection tries first; a matching number is split after its
     * third character.
     */
    public static final String[] AREA_CODE = {"010", "020", "021", "022",
            "023", "024", "025", "027", "028", "029"};
    /**
     * Five-digit prefixes, tried only when no three-digit prefix matched; a matching number is
     * split after its fifth character.
     */
    public static final String[] AREA_FIVE_CODE = {"05953", "05956", "05957",
            "08017", "08051", "08020", "08054", "08056", "08057", "08059",
            "08061", "08062", "08067", "08069", "08078", "08081"};
    /**
     * 拨打电话
     *
     * @param phoneNum 电话号码
     */
    public static void makePhoneCall(Context context, String phoneNum) {
        // A null or empty number starts nothing; otherwise the CALL action dials at once, which
        // needs the call permission.
        if(!TextUtils.isEmpty(phoneNum)) {
	        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum));
	        context.startActivity(phoneIntent);
		}

    }

    /**
     * Tries the SIM map with number, then Number, then subnumber, and returns the first name
     * found. It returns null when none of the three matches, and an empty string when reading the
     * SIM throws.
     */
    public static String backNameForSim(String uri, String Number,
                                        String subnumber, String number) {
        HashMap<String, String> map = new HashMap<>();
        String returnStr;
        try{
            map = putSimDataToMap(uri);
            if (map.get(number) != null) {
                returnStr = map.get(number);
            } else if (map.get(Number) != null) {
                returnStr = map.get(Number);
            } else
                returnStr = map.get(subnumber);
        }catch (Exception ex)
        {
            returnStr="";
        }

        return returnStr;
    }

    /**
     * Copies each row of the content provider at the URI into a map from the "number" column to
     * the "name" column; a later row with the same number overwrites an earlier one.
     */
    public static HashMap<String, String> putSimDataToMap(String URI) {
        HashMap<String, String> map = new HashMap<>();
        Cursor cursor;
        cursor = KLApplication
                .getInstance()
                .getContentResolver()
                .query(Uri.parse(URI), null,
                        null,
                        null, null);

        // moveToFirst is false for an empty result, so the map is returned empty.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(cursor
                        .getColumnIndexOrThrow("name"));
                String number = cursor.getString(cursor
                        .getColumnIndexOrThrow("number"));
                map.put(number, name);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return map;
    }

    /**
     * Sets the flag to 2 for numbers starting with 0, 1 for 11-character numbers that don't, 3 for
     * other non-empty numbers and 4 for null or empty ones. Example: "01012345678" matches "010",
     * which gives head "010" and end "12345678".
     */
    public static AreaCode GetSection(String sNumber) {
        AreaCode mCode = new AreaCode();
        mCode.setNumber(sNumber);
        int i = 0;
        if (sNumber != null && !sNumber.equals("")) {
            if (sNumber.startsWith("0")) {
                // The length check keeps substring(0, 3) in range, so numbers of three characters
                // or fewer skip this loop.
                for (i = 0; i < AREA_CODE.length && sNumber.length() > 3; i++) {
                    if (AREA_CODE[i].equals(sNumber.substring(0, 3))) {
                        mCode.setEnd(sNumber.substring(3, sNumber.length()));
                        mCode.setHead(AREA_CODE[i]);
                        break;
                    }
                }
                if (mCode.getHead() == null)
                    for (i = 0; i < AREA_FIVE_CODE.length
                            && sNumber.length() > 5; i++) {
                        if (AREA_FIVE_CODE[i].equals(sNumber.substring(0, 5))) {
                            mCode.setEnd(sNumber.substring(5, sNumber.length()));
                            mCode.setHead(AREA_FIVE_CODE[i]);
                            break;
                        }
                    }
                // When neither list matches, the first four characters become the head;
                // "07551234567" gives head "0755" and end "1234567". A number of four characters
                // or fewer keeps a null head and end but still gets flag 2.
                if (mCode.getHead() == null && sNumber.length() > 4) {
                    mCode.setEnd(sNumber.substring(4, sNumber.length()));
                    mCode.setHead(sNumber.substring(0, 4));
                }
                mCode.setFlag(2);
            } else if (sNumber.length() == 11) {
                mCode.setEnd(sNumber.substring(7, sNumber.length()));
                mCode.setHead(sNumber.substring(0, 7));
                mCode.setFlag(1);
            } else {
                mCode.setFlag(3);
            }
        } else {
            mCode.setFlag(4);
        }
        return mCode;

    }

    /**
     * Adds the tel: scheme if it is missing. The three listed device models get a direct CALL
     * intent, and all other devices get a VIEW intent, which opens the dialer instead of calling.
     * tel must not be null, because startsWith is called on it.
     */
    public static void DialPhone(Context context, String tel) {
        String str = tel;

        if (!tel.startsWith("tel:")) {
            str = "tel:" + tel;
        }

        Uri uri = Uri.parse(str);
        Intent intent;
        String model = Build.MODEL;
        if(model.equals("MI 2S") || model.equals("MI 3") || model.equals("MI 2sc")) {
            intent = new Intent(Intent.ACTION_CALL,uri);
        } else {
            Log.d("kk_test", "add for no find activity crash from test:DialPhone()");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            isIntentAvailable(context, intent);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the tel URI, so there is nothing to dial with.
        }
    }
    /**
     * True when the package manager resolves at least one activity for the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }
    /**
     * Removes dashes, parentheses and "+86", then strips one leading part, checked in this order:
     * "86", a prefix the user keeps (from getPrefix), or "1259023". Spaces are removed only when
     * none of those matched. Null or empty input gives "". Example: "(86)138-1234-5678" becomes
     * "8613812345678", then "13812345678".
     */
    public static String getNumber(String sNumber) {
        String sResult = "";
        if (sNumber != null && !sNumber.equals("")) {
            sResult = sNumber.replaceAll("-", "").replace("(", "")
                    .replace(")", "").replace("+86", "");
            // getPrefix queries the database on every call, even when the "86" branch wins.
            String prefix = getPrefix(sResult);
            if (sResult.startsWith("86")) {
                sResult = sResult.substring(2, sResult.length());
            } else if (sResult.startsWith("+86")) {
                sResult = sResult.substring(3, sResult.length());
            }else if(prefix != null) {
                sResult = sResult.substring(prefix.length(), sResult.length());
            }else if(sResult.startsWith("1259023"))
            {
                sResult = sResult.substring(7, sResult.length());
            }else if(sResult.contains(" "))
            {
                // Because this is the last else branch, a number that lost a prefix keeps its
                // inner spaces: "86138 1234" becomes "138 1234".
                sResult=sResult.replace(" ","");
            }

        }
        return sResult;
    }
    /**
     * The prefix paramString starts with among those the user keeps (号码前缀过滤, tbNumberFilter), or null.
     */
    public static String getPrefix(String paramString)
    {
        // Each call reads the list afresh. The first stored prefix that matches wins, so when
        // prefixes overlap the list order decides; an empty list gives null.
        for (String prefix : new DBUserOperation().getNumberList()) {
            if (paramString.startsWith(prefix))
                return prefix;
        }
        return null;
    }
    /**
     * Queries device contacts with a selection chosen by the flag. It returns a map holding S_NAME
     * and S_ID when a name or a nonzero contact id was found, and an empty map otherwise. Flag 4
     * returns the empty map at once.
     */
    public static HashMap<String, Object> getLocalAndSimNumber(AreaCode code) {
        HashMap<String, Object> sResult = new HashMap<>();
        if(code.getFlag()!=4) {
            String sLocalName = "";
            int id = 0;
            String SelectionCode = "";
            String[] SelectionArgs = null;
	        String sQueryCode="";
            // The last four characters form the suffix pattern for flag 1: "13812345678" becomes
            // "%5678". A number of four characters or fewer leaves the pattern as "%", which
            // matches every phone row.
            if (code.getNumber().length() > 4) {
                sQueryCode = code.getNumber().substring(
                        code.getNumber().length() - 4, code.getNumber().length());
            }
            switch (code.getFlag()) {
                case 1:
                    SelectionCode = ContactsContract.CommonDataKinds.Phone.NUMBER
                            + " like ?";
                    SelectionArgs = new String[]{"%" + sQueryCode};
                    break;
                // Flag 2 matches either the full number or the part after the area code, because
                // contacts may store either form.
                case 2:
                    if (code.getEnd() == null) {
                        SelectionCode = ContactsContract.CommonDataKinds.Phone.NUMBER
                                + " =?";
                        SelectionArgs = new String[]{code.getNumber()};

                    } else {
                        SelectionCode = ContactsContract.CommonDataKinds.Phone.NUMBER
                                + " in (? , ?)";
                        SelectionArgs = new String[]{code.getNumber(), code.getEnd()};
                    }

                    break;
                case 3:
                    SelectionCode = ContactsContract.CommonDataKinds.Phone.NUMBER
                            + " =?";
                    SelectionArgs = new String[]{code.getNumber()};
                    break;
                default:
                    break;
            }

            Cursor cursor = KLApplication
                    .getInstance()
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER},
                            SelectionCode,
                            SelectionArgs, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String number = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            .replace(" ", "").replace("-", "");

                    // The LIKE query checks only the last four digits, so each row is checked
                    // again against the whole number after spaces and dashes are dropped. A stored
                    // "+86 138-1234-5678" becomes "+8613812345678", which ends with "13812345678"
                    // and so matches.
                    if (number.equals(code.getNumber())
                            || number.endsWith(code.getNumber())
                            || (code.getFlag() == 2 && number.equals(code.getEnd()))) {
                        sLocalName = cursor.getString(cursor
                                .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        id = cursor.getInt(cursor
                                .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        // The first matching row wins; id stays 0 when no row matches.
                        break;
                    } else {
                        sLocalName = "";
                    }
                    cursor.moveToNext();
                }
            }
            else{
                // The SIM is consulted only when the contacts query returned no rows at all, not
                // when rows came back but none matched. It tries the full number first and then
                // the part after the area code.
                String sSimName =
                        backNameForSim("content://icc/adn", code.getNumber(), code.getEnd(),
                                code.getNumber());
                if(sSimName==null)
                    sLocalName="";
                else
                    sLocalName=sSimName;
            }
            cursor.close();


            // The map stays empty unless a name or a nonzero id was found, and getBaseInfo relies
            // on that emptiness to detect a local miss.
            if (!sLocalName.equals("") || id != 0) {
                sResult.put(S_NAME, sLocalName);
                sResult.put(S_ID, id);
            }
        }
        return sResult;
    }

    /**
     * Matches the stored phone code exactly against the member phone table joined to member
     * details, and copies name, company, job and head URL from the first row only. No row, or a
     * null cursor, gives an empty map.
     */
    public static HashMap<String, Object> getSiteNumber(String number) {
        HashMap<String, Object> sResult = new HashMap<>();
        String SQL = "select siteMember.* from" +
                " (select phone.FSMID as FSMID,member.*,phone.FPhoneCode as PhoneCode" +
                " from " +
                "(select * from TbMemberPhoneNumbers where FPhoneCode =?" +
                ") as phone left join TbMemberDetail as member on phone.FSMID == MEMBER.FSMID" +
                ") as siteMember";
        Cursor cursor = dbConnection.getCursor(SQL, new String[]{number});
        if (cursor != null && cursor.moveToFirst()) {
            String sName = cursor.getString(cursor
                    .getColumnIndex("FName"));
            String sCompany = cursor.getString(cursor
                    .getColumnIndex("FCName"));
            String sJob = cursor.getString(cursor
                    .getColumnIndex("FJob"));
            String sPhoto = cursor.getString(cursor
                    .getColumnIndex("FHeadURL"));
            sResult.put(S_NAME, sName);
            sResult.put(S_JOB, sJob);
            sResult.put("company", sCompany);
            sResult.put("img", sPhoto);

        }
        if (cursor != null) cursor.close();

        return sResult;
    }

    /**
     * Runs both lookups every time, then keeps one source. The returned map always holds all five
     * keys, with "" or 0 for missing values. The image comes only from the site record, and the id
     * only from the local one. Local job and company end up empty, because getLocalAndSimNumber
     * never stores them.
     */
    public static HashMap<String, Object> getBaseInfo(AreaCode cCode, String number) {
        HashMap<String, Object> sResult = new HashMap<>();
        HashMap<String, Object> sSaveLocalName = getLocalAndSimNumber(cCode);
        HashMap<String, Object> sSaveSiteName = getSiteNumber(number);
        String sName = "";
        String sJob = "";
        String sImage = "";
        String sCName = "";
        int sId = 0;
        boolean isPriority = SharedPreferencesUtil.getBooleanValueByKey(
                "IsLocalPriorityV2", true); // true的话先检索手机通讯录，否则先检索站点
        // With local priority, site data is used only when the local lookup found neither a name
        // nor a nonzero id.
        if (isPriority == true) {
            if ((sSaveLocalName.get(S_NAME) == null || sSaveLocalName.get(S_NAME)
                    .toString().equals(""))
                    && (sSaveLocalName.get(S_ID) == null || Integer
                    .valueOf(sSaveLocalName.get(S_ID).toString()) == 0)) {
                sName = (sSaveSiteName.get(S_NAME) == null) ? "" : sSaveSiteName
                        .get(S_NAME).toString();
                sJob = (sSaveSiteName.get(S_JOB) == null) ? "" : sSaveSiteName
                        .get(S_JOB).toString();
                sCName = (sSaveSiteName.get("company") == null) ? ""
                        : sSaveSiteName.get("company").toString();
                sImage = (sSaveSiteName.get("img") == null) ? ""
                        : sSaveSiteName.get("img").toString();
            } else {
                sName = (sSaveLocalName.get(S_NAME) == null) ? "" : sSaveLocalName
                        .get(S_NAME).toString();
                sJob = (sSaveLocalName.get(S_JOB) == null) ? "" : sSaveLocalName
                        .get(S_JOB).toString();
                sCName = (sSaveLocalName.get("company") == null) ? ""
                        : sSaveLocalName.get("company").toString();
                sId = (sSaveLocalName.get(S_ID) == null) ? 0 : Integer
                        .valueOf(sSaveLocalName.get(S_ID).toString());
            }
        } else {
            // Without local priority, a non-empty site name wins; otherwise the local result is
            // used, even if it is empty.
            if (sSaveSiteName.get(S_NAME) != null
                    && !sSaveSiteName.get(S_NAME).toString().equals("")) {
                sName = (sSaveSiteName.get(S_NAME) == null) ? "" : sSaveSiteName
                        .get(S_NAME).toString();
                sJob = (sSaveSiteName.get(S_JOB) == null) ? "" : sSaveSiteName
                        .get(S_JOB).toString();
                sCName = (sSaveSiteName.get("company") == null) ? ""
                        : sSaveSiteName.get("company").toString();
                sImage = (sSaveSiteName.get("img") == null) ? ""
                        : sSaveSiteName.get("img").toString();
            } else {
                sName = (sSaveLocalName.get(S_NAME) == null) ? "" : sSaveLocalName
                        .get(S_NAME).toString();
                sJob = (sSaveLocalName.get(S_JOB) == null) ? "" : sSaveLocalName
                        .get(S_JOB).toString();
                sCName = (sSaveLocalName.get("company") == null) ? ""
                        : sSaveLocalName.get("company").toString();
                sId = (sSaveLocalName.get(S_ID) == null) ? 0 : Integer
                        .valueOf(sSaveLocalName.get(S_ID).toString());
            }
        }
        sResult.put(S_NAME, sName);
        sResult.put(S_JOB, sJob);
        sResult.put("img", sImage);
        sResult.put(S_ID, sId);
        sResult.put("company", sCName);
        return sResult;
    }
}
