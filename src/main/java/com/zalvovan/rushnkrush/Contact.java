/*
 * Holds one contact's name, phone number, hashed number and contacts URI, and offers helpers that
 * turn a raw phone number into international form and hash it. The helpers fit together as a
 * chain: replacePhoneNumber keeps only digits and '+', Regex adds a leading '+' and the calling
 * code looked up from the ISO-keyed CODE_NUMBER table, padding right-pads to 32 bytes, and SHA256
 * gives a lowercase hex digest. None of the helpers writes the fields; the fields change only
 * through the setters.
 */
package com.zalvovan.rushnkrush;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

import com.crittercism.app.Crittercism;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Contact {
	/**
	 * Target byte length for padding; input that already has this many bytes or more makes padding
	 * return null instead of the input.
	 */
	private final static int PaddingLengt = 32;
	String phoneNumber;
	String hashPhoneNumber;
	String name;
	
	/**
	 * Built by setPhotoUrl from a numeric contact id, so it is a contacts row URI rather than a
	 * photo address.
	 */
	Uri contactUri;

	// ISO 국가 코드, 국제 전화 코드, 국가명 테이블
    private final String[][] CODE_NUMBER = {
        {"AF", "93", "AFGHANISTAN"},
        {"AX", "358", "ALAND ISLANDS"},
        {"AL", "355", "ALBANIA"},
        {"DZ", "213", "ALGERIA"},
        {"AS", "1684", "AMERICAN SAMOA"},
        {"AD", "376", "ANDORRA"},
        {"AO", "244", "ANGOLA"},
        {"AI", "1264", "ANGUILLA"},
        {"AQ", "672", "ANTARCTICA"},
        {"AG", "1268", "ANTIGUA AND BARBUDA"},
        {"AR", "54", "ARGENTINA"},
        {"AM", "374", "ARMENIA"},
        {"AW", "297", "ARUBA"},
        {"AU", "61", "AUSTRALIA"},
        {"AT", "43", "AUSTRIA"},
        {"AZ", "994", "AZERBAIJAN"},
        {"BS", "1242", "BAHAMAS"},
        {"BH", "973", "BAHRAIN"},
        {"BD", "880", "BANGLADESH"},
        {"BB", "1246", "BARBADOS"},
        {"BY", "375", "BELARUS"},
        {"BE", "32", "BELGIUM"},
        {"BZ", "501", "BELIZE"},
        {"BJ", "229", "BENIN"},
        {"BM", "1441", "BERMUDA"},
        {"BT", "975", "BHUTAN"},
        {"BO", "591", "BOLIVIA"},
        {"BA", "387", "BOSINIA AND HERZEGOVINA"},
        {"BW", "267", "BOTSWANA"},
        {"BV", "47", "BOUVET ISLAND"},
        {"BR", "55", "BRAZIL"},
        {"IO", "246", "BRITISH INDIAN OCEAN TERRIRORY"},
        {"BN", "673", "BRUNEI DARUSSALAM"},
        {"BG", "359", "BULGARIA"},
        {"BF", "226", "BURKINA FASO"},
        {"BI", "257", "BURUNDI"},
        {"KH", "855", "CAMBODIA"},
        {"CM", "237", "CAMEROON"},
        {"CA", "1", "CANADA"},
        {"CV", "238", "CAPE VERDE"},
        {"KY", "1345", "CAYMAN ISLAND"},
        {"CF", "236", "CENTRAL AFRICAN REPUBLIC"},
        {"TD", "235", "CHAD"},
        {"CL", "56", "CHILE"},
        {"CN", "86", "CHINA"},
        {"CX", "61", "CHRISMAS ISLAND"},
        {"CC", "61", "COCOS(KELLING) ISLANDS"},
        {"CO", "57", "COLOMBIA"},
        {"KM", "269", "COMOROS"},
        {"CG", "242", "CONGO"},
        {"CD", "243", "CONGO, THE DEMOCRATIC REPUBLIC OF THE"},
        {"CK", "682", "COOK ISLANDS"},
        {"CR", "506", "COSTA RICA"},
        {"CI", "225", "COTE D'IVOIRE"},
        {"HR", "385", "CROATIA"},
        {"CU", "53", "CUBA"},
        {"CY", "357", "CYPRUS"},
        {"CZ", "420", "CZECH REPUBLIC"},
        {"DK", "45", "DENMARK"},
        {"DJ", "253", "DJIBOUTI"},
        {"DM", "1767", "DOMINICA"},
        {"DO", "1809", "DOMINICA REPUBLIC"},
        {"EC", "593", "ECUAADOR"},
        {"EG", "20", "EGYPT"},
        {"SV", "503", "EL SALVADOR"},
        {"GQ", "240", "EQUATORIAL GUINEA"},
        {"ER", "291", "ERITREA"},
        {"EE", "372", "ESTONIA"},
        {"ET", "251", "ETHIOPIA"},
        {"FK", "500", "FALKLAND ISLANDS (MALVINAS)"},
        {"FO", "298", "FAROE ISLANDS"},
        {"FJ", "679", "FIJI"},
        {"FI", "358", "FINLAND"},
        {"FR", "33", "FRANCE"},
        {"GF", "594", "FRENCH GUIANA"},
        {"PF", "689", "FRENCHPOYNESIA"},
        {"TF", "672", "FRENCH SOUTHERN TERRITORIES"},
        {"GA", "241", "GABON"},
        {"GM", "220", "GAMBIA"},
        {"GE", "995", "GEORGIA"},
        {"DE", "49", "GERMANY"},
        {"GH", "233", "GHANA"},
        {"GI", "350", "GIBRALTAR"},
        {"GR", "30", "GREECE"},
        {"GL", "299", "GREENLAND"},
        {"GD", "1473", "GRENADA"},
        {"GP", "590", "GUADELOUPE"},
        {"GU", "1671", "GUAM"},   
        {"GT", "502", "GUATEMALA"},
        {"GG", "44", "GUERNSEY"},
        {"GN", "224", "GUINEA"},
        {"GW", "245", "GUINEA-BISSAU"},
        {"GY", "592", "GUYANA"},
        {"HT", "509", "HAITI"},
        {"HM", "0", "HEARD ISLAND AND MCDONALD ISLAND"},
        {"VA", "39", "HOLY SEE(VATICAN CITY STATE)"},
        {"HN", "504", "HONDURAS"},
        {"HK", "852", "HONG KONG"},
        {"HU", "36", "HUNGARY"},
        {"IS", "354", "ICELAND"},
        {"IN", "91", "INDIA"},
        {"ID", "62", "INDONESIA"},
        {"IR", "98", "IRAN, ISLAMIC REPUBLIC OF"},
        {"IQ", "964", "IRAQ"},     
        {"IE", "353", "IRELAND"},
        {"IM", "44", "ISLE OF MAN"},
        {"IL", "972", "ISRAEL"},
        {"IT", "39", "ITERY"},
        {"JM", "1876", "JAMAICA"},
        {"JP", "81", "JAPAN"},
        {"JE", "44", "JERSEY"},
        {"JO", "962", "JORDAN"},
        {"KZ", "7", "KAZAKHSTAN"},
        {"KE", "254", "KENYA"},
        {"KI", "686", "KIRIBATI"},
        {"KP", "850", "KOREA(DEMOCRATIC PEOPLE'S REPUBLIC OF)"},
        {"KR", "82", "KOREA"},
        {"KW", "965", "KUWAIT"},
        {"KG", "996", "KYRGYZSTAN"},
        {"LA", "856", "LAO PEOPLE'S DEMOCRATIC REPUBLIC"},
        {"LV", "371", "LATVIA"},
        {"LB", "961", "LEBANON"},
        {"LS", "266", "LESOTHO"},
        {"LR", "231", "LIBERIA"},
        {"LY", "218", "LIBYAN ARAB JAMAHIRIYA"},
        {"LI", "423", "LIECHTENSTEIN"},
        {"LT", "370", "LITHUANIA"},
        {"LU", "352", "LUXEMBOURG"},
        {"MO", "853", "MACAO"},
        {"MK", "389", "MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF"},
        {"MG", "261", "MADAGASCAR"},
        {"MW", "265", "MALAWI"},
        {"MY", "60", "MALAYSIA"},
        {"MV", "960", "MALDIVES"},
        {"ML", "223", "MALI"},
        {"MT", "356", "MALTA"},
        {"MH", "692", "MARSHALL ISLANDS"},
        {"MQ", "596", "MARTINQUE"},
        {"MR", "222", "MAURITANIA"}, 
        {"MU", "230", "MAURITIUS"},
        {"YT", "262", "MAYOTTE"},
        {"MX", "52", "MEXICO"},
        {"FM", "691", "MICRONESIA, FEDERATED STATE OF"},
        {"MD", "373", "MOLDOVA"},
        {"MC", "377", "MONACO"},
        {"MN", "976", "MONGOLIA"},
        {"ME", "382", "MONTENEGRO"},
        {"MS", "1664", "MONTSERRAT"},
        {"MA", "212", "MOROCCO"},
        {"MZ", "258", "MOZAMBIQUE"},
        {"MM", "95", "MYANMAR"}, 
        {"NA", "264", "NAMIBIA"},
        {"NR", "674", "NAURU"},
        {"NP", "977", "NEPAL"},
        {"NL", "31", "NETHELANDS"},
        {"AN", "599", "NETHELANDS ANTILLES"},
        {"NC", "687", "NEW CALEDONIA"},
        {"NZ", "64", "NEW ZEALAND"},
        {"NI", "505", "NICARAGUA"},
        {"NE", "227", "NIGER"},
        {"NG", "234", "NIGERIA"},
        {"NU", "683", "NIUE"},
        {"NF", "672", "NORFOLK ISLAND"},
        {"MP", "1670", "NORTHERN MARIANA ISLANDS"},
        {"NO", "47", "NORWAY"},
        {"OM", "968", "OMAN"},
        {"PK", "92", "PAKISTAN"},
        {"PW", "680", "PALAU"},
        {"PS", "970", "PALESTINIAN TERRIROTY, OCCUPIED"},     
        {"PA", "507", "PANAMA"},
        {"PG", "675", "PAPUA NEW GUINEA"},
        {"PY", "595", "PARAGUAY"},
        {"PE", "51", "PERU"}, 
        {"PH", "63", "PHLIPPINES"},
        {"PN", "0", "PITCAIRN"},
        {"PL", "48", "POLAND"},
        {"PT", "351", "PORTUGAL"},
        {"PR", "1787", "PUERTO RICO"},
        {"QA", "974", "QATAR"},
        {"RE", "262", "REUNION"},
        {"RO", "40", "ROMANIA"},
        {"RU", "7", "RUSSIAN FEDERATION"},
        {"RW", "250", "RWANDA"},
        {"BL", "590", "SAINT BARTHELEMY"},
        {"SH", "290", "SAINT HELENA"},
        {"KN", "1869", "SAINT KITTS AND NEVIS"},
        {"LC", "1758", "SAINT LUCIA"},                  
        {"MF", "590", "SAINT MARTIN"},
        {"PM", "508", "SAINT PIRRE AND MIQUELON"},
        {"VC", "1784", "SAINT VINCENT AND THE GRENADINES"},
        {"WS", "685", "SAMOA"},
        {"SM", "378", "SAN MARINO"},
        {"ST", "239", "SAO TOME AND PRINCIPE"},
        {"SA", "966", "SAUDI ARABIA"},
        {"SN", "221", "SENEGAL"},
        {"RS", "381", "SERBIA"},
        {"SC", "248", "SEYCHELLES"},
        {"SL", "232", "SIERRA LEONE"},
        {"SG", "65", "SINGAPORE"},
        {"SK", "421", "SLOVAKIA"},
        {"SI", "386", "SLOVENIA"},
        {"SB", "677", "SOLOMON ISLANDS"},
        {"SO", "252", "SOMALIA"},
        {"ZA", "27", "SOUTH AFRICA"},
        {"GS", "44", "SOUTH GEORGIA AND THE SOURTH SANDWICH ISLANDS"},
        {"ES", "34", "SPAIN"},
        {"LK", "94", "SRI LANKA"},
        {"SD", "249", "SUDAN"},
        {"SR", "597", "SURINAME"},
        {"SJ", "47", "SVALBARD AND JAN MAYEN"},
        {"SZ", "268", "SWAZILAND"},
        {"SE", "46", "SWEDEN"},
        {"CH", "41", "SWITZERLAND"},
        {"SY", "963", "SIRIAN ARAB REPUBLIC"},
        {"TW", "886", "TAIWAN, PROVINCE OF CHINA"},
        {"TJ", "992", "TAJKISTAN"},
        {"TZ", "255", "TANZANIA, UNITED REPUBLIC OF"},
        {"TH", "66", "THAILAND"},       
        {"TL", "670", "TIMOR-LESTE"},  
        {"TG", "228", "TOGO"},
        {"TK", "690", "TOKELAU"},
        {"TO", "676", "TONGA"},
        {"TT", "1868", "TRINIDAD AND TOBAGO"},
        {"TN", "216", "TUNISIA"},
        {"TR", "90", "TURKEY"},
        {"TM", "993", "TURKMENISTAN"},
        {"TC", "1649", "TURKS AND CAICOS ISLANDS"},
        {"TV", "688", "TUVALU"},
        {"UG", "256", "UGANDA"},
        {"UA", "380", "UKRAINE"},
        {"AE", "971", "UNITED ARAB EMIRATES"},
        {"GB", "44", "UNITED KINGDOM"},
        {"US", "1", "UNITED STATES"},
        {"UM", "0", "UNITED STATES MINOR OUTLYING ISLANDS"},
        {"UY", "598", "URUGUAY"},
        {"UZ", "998", "UZBEKISTAN"},
        {"VU", "678", "VANUATU"},
        {"VE", "58", "VENEZUELA"},
        {"VN", "84", "VIET NAM"},
        {"VG", "1284", "VIRGIN ISLANDS, BRITISH"},
        {"VI", "1340", "VIRGIN ISLANDS, U.S"},
        {"WF", "681", "WALLIS AND FUTUNA"}, 
        {"EH", "212", "WESTERN SAHARA"},
        {"YE", "967", "YEMEN"},
        {"ZM", "260", "ZAMBIA"},
        {"ZW", "263", "ZIMBABWE"} };
        
        
    
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getHashPhoneNumber() {
		return hashPhoneNumber;
	}

	void setPhoneNumber(String PhoneNumber) {
		phoneNumber = PhoneNumber;
	}

	void setHashPhoneNumber(String HashPhoneNumber) {
		hashPhoneNumber = HashPhoneNumber;
	}

	public String getName() {
		return name;
	}

	void setName(String Name) {
		name = Name;
	}

	void setPhotoUrl(long photoUrl) {
		contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, photoUrl);
	}

	public Uri getPhotoUrl() {
		return contactUri;
	}


	//입력받은 전화번호에서 공백 및 특수문자를 지우는 함수
	public String replacePhoneNumber(String PhoneNumber)
	{
		// A null number gives null, while an empty number falls through and gives an empty string.
		if(PhoneNumber == null)
		{
			return null;
		}

		char[] cstr = PhoneNumber.toCharArray();

		if(cstr == null)
		{
			return null;
		}

		// Keeps digits and every '+', wherever it appears, so "+82 10-1234-5678" becomes
		// "+821012345678" and "12+34" keeps its inner '+'.
		String tmp = "";
		for (char ch : cstr) 
		{
			if ( '0' <= ch && ch <= '9')
			{    					
				tmp += ch;
			}

			if(ch == '+')
			{
				tmp += ch;
			}
		}

		return tmp;
	}

	/**
	 * Linear, case-sensitive scan of CODE_NUMBER by ISO code, so "KR" gives "82" but "kr" gives
	 * "". An unknown code gives an empty string and a null code gives null; several entries share
	 * a code (e.g. "1", "44"), and a few map to "0".
	 */
	public String getContryPhoneNumber(String strIso)
	{
		if(strIso != null)
		{
			String Ret = "";
			for(int i = 0; i < CODE_NUMBER.length; i++)
			{
				// The first matching row wins and the loop stops there.
				if(strIso.equals(CODE_NUMBER[i][0]))
				{
					Ret = CODE_NUMBER[i][1];
					break;
				}					
			}
			return Ret;
		}
		else
		{
			return null;
		}		
	}	

	/**
	 * Anchors the calling code at the start of the digits to decide whether the number already
	 * carries it; iso is put into the pattern as is, which matches literally because calling codes
	 * are digits only.
	 */
	String RegexPattenCountry(String inputData, String iso)
	{
		StringBuilder sb = new StringBuilder();
		String s;

		String regex = "^("+ iso +")";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(inputData);  

		// 전화번호에 국가코드가 있는 경우
		if(m.find())
		{
			sb.append("+");
			sb.append(inputData);

			s = sb.toString(); 
		}
		else // 맨 앞글자가 국가코드가 아닌 경우
		{
			sb.append("+");
			sb.append(iso);
			sb.append(inputData);
			s = sb.toString(); 
		}

		return s;
	}

	/**
	 * Expects input already stripped by replacePhoneNumber; the three branches below cover numbers
	 * that are already international, numbers with a trunk zero, and the rest.
	 */
	String Regex(String inputData, String countryIso)
	{
		String iso = getContryPhoneNumber(countryIso);

		// An ISO code missing from the table (empty calling code) or an empty number gives null.
		if("".equals(iso) || "".equals(inputData))
		{
			return null;
		}

		StringBuilder sb = new StringBuilder();
		String s;			

		// A leading '+' means the number is taken as already international and is returned
		// unchanged, without checking it against the country.
		if(inputData.startsWith("+"))
		{
			s = inputData;
		}
		else
		{
			// Treats one leading zero as a trunk prefix: with iso "82", "01012345678" becomes
			// "+821012345678"; only the first zero is dropped, so "001..." keeps one zero.
			if(inputData.startsWith("0"))
			{
				String blackString = inputData.substring(1, inputData.length());

				sb.append("+");
				sb.append(iso);
				sb.append(blackString);

				s = sb.toString(); 
			}
			else
			{
				s = RegexPattenCountry(inputData, iso);
			}				
		}

		return s;
	}

	// 32바이트보다 짧으면 뒤를 공백으로 채움
	String padding(String inputData)
	{
		// Null or empty input gives null, as does input at or over the target length further down.
		if(inputData == null || inputData.isEmpty())
			return null;

		int length = PaddingLengt;
		// Length is measured in bytes of the platform default charset, so a non-ASCII character
		// counts as more than one, and the padded string can have fewer than 32 characters.
		byte[] byteData = inputData.getBytes();

		if(byteData != null)
		{
			// For "+821012345678" (13 bytes) this is 19, and 19 spaces are appended to reach 32
			// bytes.
			int blackPadding = length - byteData.length;

			// Zero or negative padding skips the branch, so a 32-byte or longer input returns null
			// rather than itself.
			if(blackPadding > 0)
			{
				StringBuffer sbuf = new StringBuffer(); 
				sbuf.append(inputData);

				for(int i=0; i<blackPadding; i++) {
					sbuf.append(" ");
				} 

				return sbuf.toString();
			}
		}
		return null;
	}

	// SHA-256 변환함수
	String SHA256(String inputData) 
	{
		// Null or empty input gives null without hashing.
		if(inputData == null || inputData.isEmpty())
			return null;

		String s = null;
		try 
		{
			MessageDigest sh = MessageDigest.getInstance("SHA-256"); 
			// Hashes the default-charset bytes, so the same text can give different digests under
			// different charsets; padded and unpadded forms also hash differently.
			sh.update(inputData.getBytes()); 
			byte[] byteData = sh.digest();

			StringBuffer sbuf = new StringBuffer(); 
			for(int i = 0; i < byteData.length; i++) 
			{ 
				// Each byte becomes exactly two hex digits: masking with 0xff makes it 0..255,
				// adding 0x100 forces three digits, and substring(1) drops the leading "1"; e.g.
				// 0x0A gives 266, "10a", then "0a", so 32 digest bytes make 64 characters.
				sbuf.append(Integer.toString((byteData[i]&0xff) + 0x100, 16).substring(1)); 
			} 
			s = sbuf.toString();
		}
		catch(NoSuchAlgorithmException e){
			// If SHA-256 is unavailable the exception is reported to Crittercism and logged, and
			// the method returns null.
			Crittercism.logHandledException(e);
			e.printStackTrace();	
		}	
		return s;
	}
}
