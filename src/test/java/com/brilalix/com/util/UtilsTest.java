/*
 * Feeds fixed inputs to static Utils helpers and checks their exact outputs. The app works with
 * three language codes, en_US, zh_HK and zh_CN, and several tests check that other locales fold
 * into them, with English as the fallback for localized values. Other tests check wildcard host
 * patterns, host extraction, map conversion and text helpers. Tests that change the JVM-wide
 * default locale rely on restoreLocale to put the saved one back, because the change would
 * otherwise carry into later tests.
 */
package com.brilalix.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilalix.com.data.ResultData;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsTest {

	/**
	 * Read when the test instance is built, before the test changes the default, so restoreLocale
	 * can restore it.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void languageFollowsTheDefaultLocale() {
		Locale.setDefault(Locale.ENGLISH);
		assertEquals("en_US", Utils.getLanguageCode());
		assertTrue(Utils.isEnglish());
		Locale.setDefault(new Locale("zh", "HK"));
		assertTrue(Utils.isTraditionalChinese());
		// A Traditional Chinese tag with only a script and no country still maps to zh_HK.
		Locale.setDefault(Locale.forLanguageTag("zh-Hant"));
		assertEquals("zh_HK", Utils.getLanguageCode());
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertTrue(Utils.isSimplifiedChinese());
		assertFalse(Utils.isEnglish());
	}

	@Test
	public void normalizeLocaleGivesTheAppsThreeForms() {
		// Taiwan with the Hant script folds into zh_HK and Singapore into zh_CN; any other locale,
		// or null, becomes en_US.
		assertEquals("zh_HK", Utils.normalizeLocale("zh_TW_#Hant"));
		assertEquals("zh_CN", Utils.normalizeLocale("zh_SG"));
		assertEquals("en_US", Utils.normalizeLocale("fr_FR"));
		assertEquals("en_US", Utils.normalizeLocale(null));
	}

	@Test
	public void localizedCopyFallsBackToEnglish() {
		ResultData<String> result = new ResultData<String>();
		result.setEn_US("en");
		result.setZh_HK("hk");
		assertEquals("hk", Utils.getLocalized(result, "zh_HK"));
		// No zh_CN value is set, so the English one is returned; a null result gives null.
		assertEquals("en", Utils.getLocalized(result, "zh_CN"));
		assertNull(Utils.getLocalized(null, "en_US"));
	}

	@Test
	public void certificateDomainPatternMatchesOneLabel() {
		String regex = Utils.toDomainPattern("*.Example.com");
		// Matches regardless of case in the literal part ("Example" against "example"), and *
		// stands for exactly one label, so "a.b.example.com" fails.
		assertTrue("www.example.com".matches(regex));
		assertFalse("a.b.example.com".matches(regex));
		// The dot is matched literally, so "wwwxexample.com" fails.
		assertFalse("wwwxexample.com".matches(regex));
		assertTrue("host.example.com".matches(Utils.wildcardToRegex("*.example.com")));
		assertFalse("host.examplexcom".matches(Utils.wildcardToRegex("*.example.com")));
	}

	@Test
	public void hostOfUrlOrBareName() {
		assertEquals("bank.example", Utils.extractHost("https://bank.example:8443/a?b=c"));
		assertEquals("bank.example", Utils.extractHost("bank.example"));
		// Text that is neither a parseable URL nor a bare host name gives null.
		assertNull(Utils.extractHost("not a url/"));
		assertNull(Utils.getUrlHost(null));
	}

	@Test
	public void widgetArgumentAfterJsonRoundTrip() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "USD");
		map.put("value", "7");
		// Both values are strings, so the name and value come back unchanged; a null map gives
		// null.
		NameValuePair pair = Utils.toNameValuePair(map);
		assertEquals("USD", pair.getName());
		assertEquals("7", pair.getValue());
		assertNull(Utils.toNameValuePair(null));
	}

	@Test
	public void textHelpers() {
		assertTrue(Utils.isCjkChar('中'));
		assertFalse(Utils.isCjkChar('a'));
		// Both \r\n and \n become <br/>, and null becomes an empty string.
		assertEquals("a<br/>b<br/>c", Utils.normalizeText("a\r\nb\nc"));
		assertEquals("", Utils.normalizeText(null));
	}
}
