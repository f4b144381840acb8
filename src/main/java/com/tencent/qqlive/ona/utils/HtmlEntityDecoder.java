/*
 * Turns character references in a string back into the characters they stand for, in one
 * left-to-right scan. unescapeHtml walks the input once and, at each '&', tries the decimal, hex
 * or named form; a named reference is looked up in entityMap, which the static initializer fills
 * once when the class loads. A reference that does not parse, has an unknown name or needs more
 * than one UTF-16 unit is copied as plain text. Scanning then resumes just after its '&'. The
 * private predicates decide which ASCII characters count as digits, hex digits and name
 * characters.
 */
package com.tencent.qqlive.ona.utils;

import java.util.HashMap;

/**
 * Single-pass decoder for named, decimal and hex character references. Each reference is decoded
 * only once, so "&amp;lt;" becomes "&lt;" and not "<".
 */
public class HtmlEntityDecoder {
	/**
	 * Maps entity names, without the leading '&' and trailing ';', to a single char. Keys are
	 * case-sensitive, so "Alpha" and "alpha" are separate entries and "AMP" finds nothing. Every
	 * value put below is under 0x10000, so each fits in one char. unescapeHtml reads this map
	 * directly on every named reference, so any entry present at call time is used.
	 */
	public static final HashMap<String, Character> entityMap;
	
	static {
		// Filled exactly once, in this static initializer, before any call to unescapeHtml can
		// run.
		entityMap = new HashMap<String, Character>();
		// Entries are grouped by code range: these five first, then the unbroken run from 0xA0 to
		// 0xFF, then scattered higher values.
		entityMap.put("quot", Character.valueOf((char) 0x22)); 
		entityMap.put("amp", Character.valueOf((char) 0x26)); 
		entityMap.put("apos", Character.valueOf((char) 0x27)); 
		entityMap.put("lt", Character.valueOf((char) 0x3C)); 
		entityMap.put("gt", Character.valueOf((char) 0x3E)); 
	
		entityMap.put("nbsp", Character.valueOf((char) 0xA0)); 
		entityMap.put("iexcl", Character.valueOf((char) 0xA1)); 
		entityMap.put("cent", Character.valueOf((char) 0xA2)); 
		entityMap.put("pound", Character.valueOf((char) 0xA3)); 
		entityMap.put("curren", Character.valueOf((char) 0xA4)); 
		entityMap.put("yen", Character.valueOf((char) 0xA5)); 
		entityMap.put("brvbar", Character.valueOf((char) 0xA6)); 
		entityMap.put("sect", Character.valueOf((char) 0xA7)); 
		entityMap.put("uml", Character.valueOf((char) 0xA8)); 
		entityMap.put("copy", Character.valueOf((char) 0xA9)); 
		entityMap.put("ordf", Character.valueOf((char) 0xAA)); 
		entityMap.put("laquo", Character.valueOf((char) 0xAB)); 
		entityMap.put("not", Character.valueOf((char) 0xAC)); 
		entityMap.put("shy", Character.valueOf((char) 0xAD)); 
		entityMap.put("reg", Character.valueOf((char) 0xAE)); 
		entityMap.put("macr", Character.valueOf((char) 0xAF)); 
		entityMap.put("deg", Character.valueOf((char) 0xB0));
		entityMap.put("plusmn", Character.valueOf((char) 0xB1)); 
		entityMap.put("sup2", Character.valueOf((char) 0xB2)); 
		entityMap.put("sup3", Character.valueOf((char) 0xB3));
		entityMap.put("acute", Character.valueOf((char) 0xB4));
		entityMap.put("micro", Character.valueOf((char) 0xB5)); 
		entityMap.put("para", Character.valueOf((char) 0xB6));
		entityMap.put("middot", Character.valueOf((char) 0xB7)); 
		entityMap.put("cedil", Character.valueOf((char) 0xB8)); 
		entityMap.put("sup1", Character.valueOf((char) 0xB9)); 
		entityMap.put("ordm", Character.valueOf((char) 0xBA)); 
		entityMap.put("raquo", Character.valueOf((char) 0xBB)); 
		entityMap.put("frac14", Character.valueOf((char) 0xBC)); 
		entityMap.put("frac12", Character.valueOf((char) 0xBD)); 
		entityMap.put("frac34", Character.valueOf((char) 0xBE)); 
		entityMap.put("iquest", Character.valueOf((char) 0xBF)); 
		entityMap.put("Agrave", Character.valueOf((char) 0xC0)); 
		entityMap.put("Aacute", Character.valueOf((char) 0xC1)); 
		entityMap.put("Acirc", Character.valueOf((char) 0xC2)); 
		entityMap.put("Atilde", Character.valueOf((char) 0xC3)); 
		entityMap.put("Auml", Character.valueOf((char) 0xC4)); 
		entityMap.put("Aring", Character.valueOf((char) 0xC5)); 
		entityMap.put("AElig", Character.valueOf((char) 0xC6)); 
		entityMap.put("Ccedil", Character.valueOf((char) 0xC7)); 
		entityMap.put("Egrave", Character.valueOf((char) 0xC8)); 
		entityMap.put("Eacute", Character.valueOf((char) 0xC9)); 
		entityMap.put("Ecirc", Character.valueOf((char) 0xCA)); 
		entityMap.put("Euml", Character.valueOf((char) 0xCB)); 
		entityMap.put("Igrave", Character.valueOf((char) 0xCC)); 
		entityMap.put("Iacute", Character.valueOf((char) 0xCD)); 
		entityMap.put("Icirc", Character.valueOf((char) 0xCE)); 
		entityMap.put("Iuml", Character.valueOf((char) 0xCF)); 
		entityMap.put("ETH", Character.valueOf((char) 0xD0)); 
		entityMap.put("Ntilde", Character.valueOf((char) 0xD1)); 
		entityMap.put("Ograve", Character.valueOf((char) 0xD2)); 
		entityMap.put("Oacute", Character.valueOf((char) 0xD3)); 
		entityMap.put("Ocirc", Character.valueOf((char) 0xD4)); 
		entityMap.put("Otilde", Character.valueOf((char) 0xD5)); 
		entityMap.put("Ouml", Character.valueOf((char) 0xD6)); 
		entityMap.put("times", Character.valueOf((char) 0xD7)); 
		entityMap.put("Oslash", Character.valueOf((char) 0xD8)); 
		entityMap.put("Ugrave", Character.valueOf((char) 0xD9)); 
		entityMap.put("Uacute", Character.valueOf((char) 0xDA)); 
		entityMap.put("Ucirc", Character.valueOf((char) 0xDB)); 
		entityMap.put("Uuml", Character.valueOf((char) 0xDC)); 
		entityMap.put("Yacute", Character.valueOf((char) 0xDD)); 
		entityMap.put("THORN", Character.valueOf((char) 0xDE)); 
		entityMap.put("szlig", Character.valueOf((char) 0xDF)); 
		entityMap.put("agrave", Character.valueOf((char) 0xE0)); 
		entityMap.put("aacute", Character.valueOf((char) 0xE1)); 
		entityMap.put("acirc", Character.valueOf((char) 0xE2)); 
		entityMap.put("atilde", Character.valueOf((char) 0xE3)); 
		entityMap.put("auml", Character.valueOf((char) 0xE4)); 
		entityMap.put("aring", Character.valueOf((char) 0xE5)); 
		entityMap.put("aelig", Character.valueOf((char) 0xE6));
		entityMap.put("ccedil", Character.valueOf((char) 0xE7)); 
		entityMap.put("egrave", Character.valueOf((char) 0xE8)); 
		entityMap.put("eacute", Character.valueOf((char) 0xE9)); 
		entityMap.put("ecirc", Character.valueOf((char) 0xEA)); 
		entityMap.put("euml", Character.valueOf((char) 0xEB)); 
		entityMap.put("igrave", Character.valueOf((char) 0xEC)); 
		entityMap.put("iacute", Character.valueOf((char) 0xED)); 
		entityMap.put("icirc", Character.valueOf((char) 0xEE)); 
		entityMap.put("iuml", Character.valueOf((char) 0xEF)); 
		entityMap.put("eth", Character.valueOf((char) 0xF0)); 
		entityMap.put("ntilde", Character.valueOf((char) 0xF1)); 
		entityMap.put("ograve", Character.valueOf((char) 0xF2)); 
		entityMap.put("oacute", Character.valueOf((char) 0xF3)); 
		entityMap.put("ocirc", Character.valueOf((char) 0xF4)); 
		entityMap.put("otilde", Character.valueOf((char) 0xF5)); 
		entityMap.put("ouml", Character.valueOf((char) 0xF6)); 
		entityMap.put("divide", Character.valueOf((char) 0xF7));
		entityMap.put("oslash", Character.valueOf((char) 0xF8)); 
		entityMap.put("ugrave", Character.valueOf((char) 0xF9)); 
		entityMap.put("uacute", Character.valueOf((char) 0xFA)); 
		entityMap.put("ucirc", Character.valueOf((char) 0xFB)); 
		entityMap.put("uuml", Character.valueOf((char) 0xFC)); 
		entityMap.put("yacute", Character.valueOf((char) 0xFD)); 
		entityMap.put("thorn", Character.valueOf((char) 0xFE)); 
		entityMap.put("yuml", Character.valueOf((char) 0xFF));
		
		// From here on the values are above 0xFF but still within one char, so the (char) casts
		// lose nothing.
		entityMap.put("OElig", Character.valueOf((char) 0x152)); 
		entityMap.put("oelig", Character.valueOf((char) 0x153));
		entityMap.put("Scaron", Character.valueOf((char) 0x160)); 
		entityMap.put("scaron", Character.valueOf((char) 0x161)); 
		entityMap.put("fnof", Character.valueOf((char) 0x192)); 
		entityMap.put("circ", Character.valueOf((char) 0x2C6)); 
		entityMap.put("tilde", Character.valueOf((char) 0x2DC));  	

		// The capital run skips 0x3A2, so Sigma follows Rho directly; the lowercase run below also
		// has the extra sigmaf entry at 0x3C2.
		entityMap.put("Alpha", Character.valueOf((char) 0x391)); 
		entityMap.put("Beta", Character.valueOf((char) 0x392)); 
		entityMap.put("Gamma", Character.valueOf((char) 0x393)); 
		entityMap.put("Delta", Character.valueOf((char) 0x394)); 
		entityMap.put("Epsilon", Character.valueOf((char) 0x395)); 
		entityMap.put("Zeta", Character.valueOf((char) 0x396)); 
		entityMap.put("Eta", Character.valueOf((char) 0x397)); 
		entityMap.put("Theta", Character.valueOf((char) 0x398)); 
		entityMap.put("Iota", Character.valueOf((char) 0x399)); 
		entityMap.put("Kappa", Character.valueOf((char) 0x39A)); 
		entityMap.put("Lambda", Character.valueOf((char) 0x39B)); 
		entityMap.put("Mu", Character.valueOf((char) 0x39C)); 
		entityMap.put("Nu", Character.valueOf((char) 0x39D)); 
		entityMap.put("Xi", Character.valueOf((char) 0x39E)); 
		entityMap.put("Omicron", Character.valueOf((char) 0x39F)); 
		entityMap.put("Pi", Character.valueOf((char) 0x3A0)); 
		entityMap.put("Rho", Character.valueOf((char) 0x3A1)); 
		entityMap.put("Sigma", Character.valueOf((char) 0x3A3)); 
		entityMap.put("Tau", Character.valueOf((char) 0x3A4)); 
		entityMap.put("Upsilon", Character.valueOf((char) 0x3A5)); 
		entityMap.put("Phi", Character.valueOf((char) 0x3A6)); 
		entityMap.put("Chi", Character.valueOf((char) 0x3A7)); 
		entityMap.put("Psi", Character.valueOf((char) 0x3A8)); 
		entityMap.put("Omega", Character.valueOf((char) 0x3A9)); 
		entityMap.put("alpha", Character.valueOf((char) 0x3B1)); 
		entityMap.put("beta", Character.valueOf((char) 0x3B2)); 
		entityMap.put("gamma", Character.valueOf((char) 0x3B3)); 
		entityMap.put("delta", Character.valueOf((char) 0x3B4)); 
		entityMap.put("epsilon", Character.valueOf((char) 0x3B5)); 
		entityMap.put("zeta", Character.valueOf((char) 0x3B6)); 
		entityMap.put("eta", Character.valueOf((char) 0x3B7)); 
		entityMap.put("theta", Character.valueOf((char) 0x3B8)); 
		entityMap.put("iota", Character.valueOf((char) 0x3B9)); 
		entityMap.put("kappa", Character.valueOf((char) 0x3BA)); 
		entityMap.put("lambda", Character.valueOf((char) 0x3BB)); 
		entityMap.put("mu", Character.valueOf((char) 0x3BC)); 
		entityMap.put("nu", Character.valueOf((char) 0x3BD)); 
		entityMap.put("xi", Character.valueOf((char) 0x3BE)); 
		entityMap.put("omicron", Character.valueOf((char) 0x3BF)); 
		entityMap.put("pi", Character.valueOf((char) 0x3C0)); 
		entityMap.put("rho", Character.valueOf((char) 0x3C1)); 
		entityMap.put("sigmaf", Character.valueOf((char) 0x3C2)); 
		entityMap.put("sigma", Character.valueOf((char) 0x3C3)); 
		entityMap.put("tau", Character.valueOf((char) 0x3C4)); 
		entityMap.put("upsilon", Character.valueOf((char) 0x3C5)); 
		entityMap.put("phi", Character.valueOf((char) 0x3C6)); 
		entityMap.put("chi", Character.valueOf((char) 0x3C7)); 
		entityMap.put("psi", Character.valueOf((char) 0x3C8)); 
		entityMap.put("omega", Character.valueOf((char) 0x3C9)); 
		entityMap.put("thetasym", Character.valueOf((char) 0x3D1)); 
		entityMap.put("upsih", Character.valueOf((char) 0x3D2)); 
		entityMap.put("piv", Character.valueOf((char) 0x3D6)); 
		entityMap.put("ensp", Character.valueOf((char) 0x2002)); 
		entityMap.put("emsp", Character.valueOf((char) 0x2003)); 
		entityMap.put("thinsp", Character.valueOf((char) 0x2009)); 
		entityMap.put("zwnj", Character.valueOf((char) 0x200C)); 
		entityMap.put("zwj", Character.valueOf((char) 0x200D));
		entityMap.put("lrm", Character.valueOf((char) 0x200E)); 
		entityMap.put("rlm", Character.valueOf((char) 0x200F)); 
		entityMap.put("ndash", Character.valueOf((char) 0x2013)); 
		entityMap.put("mdash", Character.valueOf((char) 0x2014)); 
		entityMap.put("lsquo", Character.valueOf((char) 0x2018)); 
		entityMap.put("rsquo", Character.valueOf((char) 0x2019)); 
		entityMap.put("sbquo", Character.valueOf((char) 0x201A)); 
		entityMap.put("ldquo", Character.valueOf((char) 0x201C)); 
		entityMap.put("rdquo", Character.valueOf((char) 0x201D)); 
		entityMap.put("bdquo", Character.valueOf((char) 0x201E)); 
		entityMap.put("dagger", Character.valueOf((char) 0x2020)); 
		entityMap.put("Dagger", Character.valueOf((char) 0x2021)); 
		entityMap.put("bull", Character.valueOf((char) 0x2022)); 
		entityMap.put("hellip", Character.valueOf((char) 0x2026)); 
		entityMap.put("permil", Character.valueOf((char) 0x2030)); 
		entityMap.put("prime", Character.valueOf((char) 0x2032)); 
		entityMap.put("Prime", Character.valueOf((char) 0x2033)); 
		entityMap.put("lsaquo", Character.valueOf((char) 0x2039)); 
		entityMap.put("rsaquo", Character.valueOf((char) 0x203A)); 
		entityMap.put("oline", Character.valueOf((char) 0x203E)); 
		entityMap.put("frasl", Character.valueOf((char) 0x2044)); 
		entityMap.put("euro", Character.valueOf((char) 0x20AC));  	
		entityMap.put("image", Character.valueOf((char) 0x2111)); 
		entityMap.put("weierp", Character.valueOf((char) 0x2118)); 
		entityMap.put("real", Character.valueOf((char) 0x211C)); 
		entityMap.put("trade", Character.valueOf((char) 0x2122)); 
		entityMap.put("alefsym", Character.valueOf((char) 0x2135)); 
		entityMap.put("larr", Character.valueOf((char) 0x2190)); 
		entityMap.put("uarr", Character.valueOf((char) 0x2191)); 
		entityMap.put("rarr", Character.valueOf((char) 0x2192)); 
		entityMap.put("darr", Character.valueOf((char) 0x2193)); 
		entityMap.put("harr", Character.valueOf((char) 0x2194)); 
		entityMap.put("crarr", Character.valueOf((char) 0x21B5)); 
		entityMap.put("lArr", Character.valueOf((char) 0x21D0)); 
		entityMap.put("uArr", Character.valueOf((char) 0x21D1)); 
		entityMap.put("rArr", Character.valueOf((char) 0x21D2)); 
		entityMap.put("dArr", Character.valueOf((char) 0x21D3)); 
		entityMap.put("hArr", Character.valueOf((char) 0x21D4)); 
		entityMap.put("forall", Character.valueOf((char) 0x2200)); 
		entityMap.put("part", Character.valueOf((char) 0x2202)); 
		entityMap.put("exist", Character.valueOf((char) 0x2203)); 
		entityMap.put("empty", Character.valueOf((char) 0x2205)); 
		entityMap.put("nabla", Character.valueOf((char) 0x2207)); 
		entityMap.put("isin", Character.valueOf((char) 0x2208)); 
		entityMap.put("notin", Character.valueOf((char) 0x2209)); 
		entityMap.put("ni", Character.valueOf((char) 0x220B)); 
		entityMap.put("prod", Character.valueOf((char) 0x220F)); 
		entityMap.put("sum", Character.valueOf((char) 0x2211)); 
		entityMap.put("minus", Character.valueOf((char) 0x2212)); 
		entityMap.put("lowast", Character.valueOf((char) 0x2217)); 
		entityMap.put("radic", Character.valueOf((char) 0x221A)); 
		entityMap.put("prop", Character.valueOf((char) 0x221D)); 
		entityMap.put("infin", Character.valueOf((char) 0x221E)); 
		entityMap.put("ang", Character.valueOf((char) 0x2220)); 
		entityMap.put("and", Character.valueOf((char) 0x2227)); 
		entityMap.put("or", Character.valueOf((char) 0x2228)); 
		entityMap.put("cap", Character.valueOf((char) 0x2229)); 
		entityMap.put("cup", Character.valueOf((char) 0x222A)); 
		entityMap.put("int", Character.valueOf((char) 0x222B)); 
		entityMap.put("there4", Character.valueOf((char) 0x2234)); 
		entityMap.put("sim", Character.valueOf((char) 0x223C)); 
		entityMap.put("cong", Character.valueOf((char) 0x2245));
		entityMap.put("asymp", Character.valueOf((char) 0x2248));
		entityMap.put("ne", Character.valueOf((char) 0x2260)); 
		entityMap.put("equiv", Character.valueOf((char) 0x2261));
		entityMap.put("le", Character.valueOf((char) 0x2264)); 
		entityMap.put("ge", Character.valueOf((char) 0x2265)); 
		entityMap.put("sub", Character.valueOf((char) 0x2282));
		entityMap.put("sup", Character.valueOf((char) 0x2283)); 
		entityMap.put("nsub", Character.valueOf((char) 0x2284)); 
		entityMap.put("sube", Character.valueOf((char) 0x2286));
		entityMap.put("supe", Character.valueOf((char) 0x2287));
		entityMap.put("oplus", Character.valueOf((char) 0x2295)); 
		entityMap.put("otimes", Character.valueOf((char) 0x2297)); 
		entityMap.put("perp", Character.valueOf((char) 0x22A5)); 
		entityMap.put("sdot", Character.valueOf((char) 0x22C5)); 
		entityMap.put("lceil", Character.valueOf((char) 0x2308)); 
		entityMap.put("rceil", Character.valueOf((char) 0x2309)); 
		entityMap.put("lfloor", Character.valueOf((char) 0x230A)); 
		entityMap.put("rfloor", Character.valueOf((char) 0x230B)); 
		entityMap.put("lang", Character.valueOf((char) 0x2329)); 
		entityMap.put("rang", Character.valueOf((char) 0x232A)); 
		entityMap.put("loz", Character.valueOf((char) 0x25CA)); 
		entityMap.put("spades", Character.valueOf((char) 0x2660)); 
		entityMap.put("clubs", Character.valueOf((char) 0x2663)); 
		entityMap.put("hearts", Character.valueOf((char) 0x2665)); 
		entityMap.put("diams", Character.valueOf((char) 0x2666)); 
	}
	
	/**
	 * The input must not be null, since length() is called on it at once; an empty string returns
	 * "". Each pass appends exactly one char and consumes at least one input char, so the result
	 * is never longer than the input, which is why the buffer is sized to length.
	 */
	public static String unescapeHtml(final String string) {
		int length = string.length();
		StringBuffer newString = new StringBuffer (length);

		int next;
		// next is where the following pass starts: it stays i+1 unless a reference is fully
		// decoded, in which case it jumps past the ';'. Decoded chars go only into the buffer and
		// are never scanned again.
		for (int i = 0; i < length; i = next) {
			next = i + 1;
			char ch = string.charAt(i);
			// 无法解析的实体保留原字符，从下一个字符继续
			decode: {
				// A lone '&' as the last char has nothing after it and is copied unchanged; each
				// 'break decode' below also leaves ch as '&' and next as i+1.
				if (ch == '&' && next < length) {
					// index is the position just after the marker: for "&#..." it holds the 'x' or
					// first digit, for a named reference the second letter of the name.
					int index = next + 1;
					char marker = string.charAt(next);
					// "&#" at the very end of the input fails the index < length test below, so
					// "a&#" comes back as "a&#".
					if (marker == '#') {
						if (index < length) {
							int end = index + 1;
							// The char after "&#" picks the form: 'x' or 'X' means hex, a digit
							// means decimal, and anything else, as in "&#;" or "&#a;", leaves the
							// text literal.
							char prefix = string.charAt(index);
							// Decimal form, e.g. "&#65;": with i=0, index=2 holds '6'. The loop
							// reads '5' and then ';', leaving end=5.
							if (prefix != 'x' && prefix != 'X') {
								if (isDecimalDigit(prefix)) {
									char last;
									do {
										// Input that ends inside the digits, such as a trailing
										// "&#65", has no ';' and stays literal.
										if (end >= length) {
											break decode;
										}
										last = string.charAt(end);
										end++;
									} while (isDecimalDigit(last));
									// Any char other than ';' after the digits, as in "&#65a",
									// leaves the reference undecoded.
									if (last == ';') {
										// For "&#65;" this is substring(2, 4) = "65".
										String digits = string.substring(next + 1, end - 1);
										try {
											// A digit run too long for an int, such as
											// "&#99999999999;", makes parseInt throw; the empty
											// catch below keeps the text literal.
											int charCode = Integer.parseInt(digits);
											// Only values that fit in one char are decoded:
											// "&#65535;" becomes one char, while "&#65536;" is
											// copied as text because a code point above that would
											// need two chars.
											if (charCode >= 0 && charCode < 65536) {
												ch = (char) charCode;
												// Jumps the scan past the ';', to index 5 for
												// "&#65;".
												next = end;
											}
										} catch (NumberFormatException nfe) {
										}
									}
								}
							} else if (end < length) {
								// Hex form, e.g. "&#x41;": with i=0, end=3 holds '4' and hexEnd=4
								// is the next char to read. At least one hex digit is required, so
								// "&#x;" stays literal.
								int hexEnd = end + 1;
								// end is the first char after the 'x'; "&#x" at the very end fails
								// the end < length test above, and a non-hex char here, as in
								// "&#xg1;", also leaves the text literal.
								if (isHexDigit(string.charAt(end))) {
									char last;
									do {
										// As in the decimal form, running out of input before any
										// ';' keeps the text, for example a trailing "&#x41".
										if (hexEnd >= length) {
											break decode;
										}
										last = string.charAt(hexEnd);
										hexEnd++;
									} while (isHexDigit(last));
									// For "&#x41;" the loop stops with last=';' and hexEnd=6. That
									// makes digits = substring(3, 5) = "41", giving 'A' and
									// next=6.
									if (last == ';') {
										String digits = string.substring(next + 2, hexEnd - 1);
										try {
											// Radix 16 accepts upper and lower case, so "&#x4a;"
											// and "&#x4A;" give the same char.
											int charCode = Integer.parseInt(digits, 16);
											// The same one-char limit applies: "&#xFFFF;" decodes
											// while "&#x10000;" stays as text, and a hex run too
											// long for an int throws and is caught in the same
											// way.
											if (charCode >= 0 && charCode < 65536) {
												ch = (char) charCode;
												next = hexEnd;
											}
										} catch (NumberFormatException nfe) {
										}
									}
								}
							}
						}
					} else if (isAsciiLetter(marker)) {
						// Named form: the name starts with an ASCII letter and goes on with
						// letters or digits. For "&amp;", index ends at 5 and the name is
						// substring(1, 4) = "amp".
						char last;
						// The marker test already checked the first letter, so this loop starts at
						// the second char and stops on the first char that is not an ASCII letter
						// or digit, keeping it in last.
						do {
							// The name ran to the end of the input with no ';', as with a trailing
							// "&amp", so '&' is kept.
							if (index >= length) {
								break decode;
							}
							last = string.charAt(index);
							index++;
						} while (isAlphanumeric(last));
						// Only a ';' terminator can decode; "&amp " or "&amp-" stay literal
						// because the space or '-' ends the name.
						if (last == ';') {
							String entityName = string.substring(next, index - 1);
							// Lookup is exact: an unknown name like "&foo;" or a case variant like
							// "&AMP;" gives null and is copied as text.
							Character entityChar = entityMap.get(entityName);
							if (entityChar != null) {
								ch = entityChar.charValue();
								next = index;
							}
						}
					}
				}
			}
			// Either the decoded char or the original char at i is appended here; nothing else
			// writes to the buffer.
			newString.append(ch);
		}

		return newString.toString();
	}
	
	private static boolean isAlphanumeric(char ch) {
		return isAsciiLetter(ch) || isDecimalDigit(ch);
	}
	
	/**
	 * Accepts 0-9, a-f and A-F.
	 */
	private static boolean isHexDigit(char ch) {
		return isHexLetter(ch) || isDecimalDigit(ch);
	}

	/**
	 * Also tests the first char of a name, so a name cannot start with a digit: "&1x;" is copied
	 * as text.
	 */
	private static boolean isAsciiLetter(char ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
	}
	
	/**
	 * Only the six letters a to f, in either case.
	 */
	private static boolean isHexLetter(char ch) {
		return (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
	}
	
	/**
	 * Only ASCII '0' to '9'; other Unicode digits are not accepted in decimal references.
	 */
	private static boolean isDecimalDigit(char ch) {
		return (ch >= '0' && ch <= '9');
	}
}
