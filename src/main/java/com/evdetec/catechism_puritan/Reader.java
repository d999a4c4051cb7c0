/*
 * Lists the Bible readers the app can hand a passage to, each with a display name, a longer label
 * and the data needed to reach it. Offline entries name an installed app package plus an optional
 * intent, URL templates and a package pattern; online entries carry only a URL template. Each
 * constant gets a numeric code from its position, and getReaderFromCode and toApplicationAction
 * translate between readers, codes and launch actions.
 */
package com.evdetec.catechism_puritan;

/**
 * For OLIVETREE the url and alternativeUrl slots hold activity class names rather than web
 * addresses. Its pattern matches the base package alone or with one of the listed prefixes, such
 * as esv.biblereader.olivetree.
 */
public enum Reader {
	//OFFLINE READERS
	OLIVETREE(ReaderType.OFFLINE, "OliveTree Bible Study App",  "Bible Study App from OliveTree", "biblereader.olivetree", null, "biblereader.olivetree.activities.BibleReaderActivity", "biblereader.olivetree.activities.BibleReaderMainActivity", "(nkjv.|niv.|nlt.|amp.|esv.)?biblereader.olivetree"),
	GTYSTUDYBIBLE(ReaderType.OFFLINE, "Grace to You Study Bible App",  "Study Bible App from Grace to You", "com.gty.macarthurstudybible", null, "gtybible://bible/%02d%03d%03d", null), 
	BIBLEAPP(ReaderType.OFFLINE, "Bible App", "Bible App (YouVersion)", "com.sirma.mobile.bible.android",null,"https://www.bible.com/bible/%d/%s.%d.%d-%d",null),
	MYSWORD(ReaderType.OFFLINE,  "MySword Bible", "MySword Bible App", "com.riversoft.android.mysword", "com.riversoft.android.mysword/.MySwordLink", "http://mysword.info/b?r=",null),
	QUICKBIBLE(ReaderType.OFFLINE, "Quick Bible", "Quick Bible App", "yuku.alkitab.kjv",null, null, null),
	TECARTA(ReaderType.OFFLINE, "Tecarta Bible", "Tecarta Bible App", "com.tecarta.TecartaBible",null, "bible://%d/%d/%d", "com.tecarta.(nasb|niv|kjv2|TecartaBible)"),

	//ONLINE READERS
	BIBLEGATEWAY(ReaderType.ONLINE, "BibleGateway.com", "BibleGateway.com (Internet)","https://mobile.biblegateway.com/passage/?search=%s&version=%s&interface=mobile"),
	/**
	 * The %1$s placeholder refers only to the first format argument, so any further arguments
	 * passed to the same format call are ignored.
	 */
	ESVPOPUP(ReaderType.ONLINE, "ESV Pop-up", "ESV Pop-up (Internet - ESV only)","https://api.esv.org/v3/passage/html/?q=%1$s&include-book-titles=true&include-audio-link=true&include-passage-references=false&include-chapter-numbers=true&include-first-verse-numbers=true&include-verse-numbers=true&include-footnotes=true&include-footnote-body=true&include-headings=true&include-subheadings=true")
	;

    private final ReaderType readerType;
	private final String name;
	private final String longName;
	private final String packageName;
	private final String intent;
	private final String url;
	private final String alternativeUrl;
	private final String regExp;
	
	Reader(final ReaderType readerType, final String name, final String longName, final String packageName, final String intent, final String url, final String alternativeUrl,  final String regExp) {
        this.readerType = readerType;
        this.name = name;
		this.longName = longName;
		this.packageName = packageName;
		this.intent = intent;
		this.url = url;
		this.alternativeUrl = alternativeUrl;
		this.regExp = regExp;
	}
	
	/**
	 * Leaves alternativeUrl null; every offline constant except OLIVETREE is built through this
	 * constructor.
	 */
	Reader(final ReaderType readerType, final String name, final String longName, final String packageName, final String intent, final String url, final String regExp) {
	    this(readerType, name, longName, packageName, intent, url, null, regExp);
	}
	
	/**
	 * Online form: package, intent, alternativeUrl and regExp all end up null, so only the URL
	 * template is set.
	 */
	Reader(final ReaderType readerType, final String name, final String longName, final String url) {
		 this(readerType, name, longName, null, null, url, null);
	}

	/**
	 * Codes start at 1, so OLIVETREE is 1 and ESVPOPUP is 8. Inserting or reordering constants
	 * shifts the code of every later constant.
	 */
	public int getReaderCode() {
		return ordinal() + 1;
	}

	 public static Reader getReaderFromCode(final int readerCode) {
	        for (Reader reader : Reader.values())
	            if (reader.getReaderCode() == readerCode)
	                return reader;
	        // No constant matches a code outside 1 to 8, such as 0, so such codes raise
	        // IllegalArgumentException.
	        throw new IllegalArgumentException();
	 }

	 public boolean isOfflineReader() {
		 return (readerType == ReaderType.OFFLINE);
	 }

	 /**
	  * Maps each reader one-to-one onto its launch action; a null reader fails in the switch with
	  * NullPointerException.
	  */
	 public static ApplicationAction toApplicationAction(final Reader reader) {
         ApplicationAction applicationAction;
         switch (reader) {
             case OLIVETREE:
                 applicationAction = ApplicationAction.LAUNCH_OLIVETREE;
                 break;
             case GTYSTUDYBIBLE:
                 applicationAction = ApplicationAction.LAUNCH_GTYSTUDYBIBLE;
                 break;
             case BIBLEAPP:
                 applicationAction = ApplicationAction.LAUNCH_BIBLEAPP;
                 break;
             case MYSWORD:
                 applicationAction = ApplicationAction.LAUNCH_MYSWORD;
                 break;
             case QUICKBIBLE:
                 applicationAction = ApplicationAction.LAUNCH_QUICKBIBLE;
                 break;
             case TECARTA:
                 applicationAction = ApplicationAction.LAUNCH_TECARTA;
                 break;
             case BIBLEGATEWAY:
                 applicationAction = ApplicationAction.LAUNCH_BIBLEGATEWAY;
                 break;
             case ESVPOPUP:
                 applicationAction = ApplicationAction.LAUNCH_ESVPOPUP;
                 break;
             // Reached only if a constant is added without a matching case here.
             default:
                 throw new IllegalArgumentException();
         }
		 return applicationAction;
	 }
	 
	 public String getName() {
		 return name;
	 }
	 
	 public String getLongName() {
		 return longName;
	 }
	 public String getPackageName() {
		 return packageName;
	 }
		 
	public String getIntent() {
		return intent;
	}

	public String getUrl() {
		return url;
	}

	public String getAlternativeUrl() {
		return alternativeUrl;
	}

	public String getRegExp() {
		return regExp;
	}

}
