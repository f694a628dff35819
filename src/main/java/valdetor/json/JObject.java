/*
 * Parses JSON text into a tree of JObject, JArray and plain value objects with a small
 * recursive-descent Parser. The public constructors give the text to a Parser, which reads one
 * top-level object from position 0 into this instance's map and rejects any non-blank text after
 * the closing brace. A Reader is first drained into a string. The typed getters look values up by
 * key and return null when the type does not match.
 */
package valdetor.json;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A JSON object, with its keys in document order. Values are JString, JTrue, JFalse, JArray or
 * JObject; numbers are Double, and null is null.
 */
public class JObject
{
	/**
	 * Insertion order keeps keys in document order; a repeated key keeps its first position but
	 * takes the last value.
	 */
	LinkedHashMap<String,Object> hm = new LinkedHashMap<>();

	/**
	 * Used by readValue for nested objects, which readObject fills from the shared Parser rather
	 * than from a string of their own.
	 */
	JObject()
	{
	}

	public JObject(String str)
	{
		Parser p = new Parser(str);
		p.readObject(this);
		// Only white space may follow the object: "{} x" stops with nPos at 3 and fails with
		// "expected end of text at 3".
		p.skipBlank();
		if (p.nPos < str.length())
		{
			throw p.error("end of text");
		}
	}

	public JObject(Reader rdr)
	throws
		IOException
	{
		this(readAll(rdr));
	}

	static String readAll(Reader rdr)
	throws
		IOException
	{
		StringWriter sw = new StringWriter();
		rdr.transferTo(sw);
		return sw.toString();
	}

	public Set<String> getKeys()
	{
		return hm.keySet();
	}

	/**
	 * The value, or null when the key is absent.
	 */
	public Object getForKey(String strKey)
	{
		return hm.get(strKey);
	}

	/**
	 * The string, or null when the value is absent or not a string.
	 */
	public String getStringForKey(String strKey)
	{
		return getForKey(strKey) instanceof JString ? getForKey(strKey).toString() : null;
	}

	/**
	 * The array, or null when the value is absent or not an array.
	 */
	public JArray getArrayForKey(String strKey)
	{
		return getForKey(strKey) instanceof JArray ? (JArray)getForKey(strKey) : null;
	}

	/**
	 * Reads JSON text from nPos on.
	 */
	static class Parser
	{
		String str;
		/**
		 * Index of the next unread character; every read method advances it past what it consumed,
		 * and error messages report it.
		 */
		int nPos;

		Parser(String str)
		{
			this.str = str;
		}

		IllegalArgumentException error(String strExpected)
		{
			return new IllegalArgumentException("JSON: expected " + strExpected + " at " + nPos);
		}

		void skipBlank()
		{
			while (nPos < str.length() && Character.isWhitespace(str.charAt(nPos)))
			{
				nPos++;
			}
		}

		/**
		 * Skips white space, then steps over c if it is next.
		 */
		boolean next(char c)
		{
			skipBlank();
			if (nPos < str.length() && str.charAt(nPos) == c)
			{
				nPos++;
				return true;
			}
			return false;
		}

		void expect(char c)
		{
			if (!next(c))
			{
				throw error("'" + c + "'");
			}
		}

		void readObject(JObject jo)
		{
			expect('{');
			// An empty object ends here; otherwise pairs are read while a comma follows, so a
			// trailing comma, as in {"a":1,}, makes readString fail on '}'.
			if (!next('}'))
			{
				do
				{
					// readString does not skip white space itself, so this step is needed before
					// each key.
					skipBlank();
					String strKey = readString();
					expect(':');
					jo.hm.put(strKey, readValue());
				}
				while (next(','));
				expect('}');
			}
		}

		Object readValue()
		{
			skipBlank();
			char c = nPos < str.length() ? str.charAt(nPos) : ' ';
			if (c == '{')
			{
				JObject jo = new JObject();
				readObject(jo);
				return jo;
			}
			if (c == '[')
			{
				JArray ja = new JArray();
				// The '[' is stepped over here because next(']') only looks after it; "[]" gives
				// an empty array, while "[1,]" fails when readValue meets ']'.
				nPos++;
				if (!next(']'))
				{
					do
					{
						ja.al.add(readValue());
					}
					while (next(','));
					expect(']');
				}
				return ja;
			}
			if (c == '"')
			{
				return new JString(readString());
			}
			// Literals are matched by prefix only, so in "trueX" true is read and X is left for
			// the caller's next ',' or '}' check to reject.
			if (str.startsWith("true", nPos))
			{
				nPos += 4;
				return new JTrue();
			}
			if (str.startsWith("false", nPos))
			{
				nPos += 5;
				return new JFalse();
			}
			if (str.startsWith("null", nPos))
			{
				nPos += 4;
				return null;
			}
			// Takes the longest run of sign, digit, dot and exponent characters and lets
			// Double.valueOf judge it: "1.5e3" gives 1500.0, while "1-2" fails and nPos is reset
			// so the error points at its start.
			int nStart = nPos;
			while (nPos < str.length() && "+-0123456789.eE".indexOf(str.charAt(nPos)) >= 0)
			{
				nPos++;
			}
			try
			{
				return Double.valueOf(str.substring(nStart, nPos));
			}
			catch (NumberFormatException ex)
			{
				nPos = nStart;
				throw error("a value");
			}
		}

		String readString()
		{
			if (nPos >= str.length() || str.charAt(nPos) != '"')
			{
				throw error("'\"'");
			}
			StringBuilder sb = new StringBuilder();
			// Starts just after the opening quote; the closing quote ends the string and is
			// consumed.
			for (nPos++; nPos < str.length(); nPos++)
			{
				char c = str.charAt(nPos);
				if (c == '"')
				{
					nPos++;
					return sb.toString();
				}
				// Escapes not listed below, such as \" or \\, fall to default and append the
				// escaped character itself; a backslash as the last character is appended as is
				// and the loop then ends without a closing quote.
				if (c == '\\' && nPos + 1 < str.length())
				{
					c = str.charAt(++nPos);
					switch (c)
					{
						case 'b': c = '\b'; break;
						case 'f': c = '\f'; break;
						case 'n': c = '\n'; break;
						case 'r': c = '\r'; break;
						case 't': c = '\t'; break;
						case 'u':
							c = (char)Integer.parseInt(str.substring(nPos + 1, nPos + 5), 16);
							nPos += 4;
							break;
						default: break;
					}
				}
				sb.append(c);
			}
			// Reached when the text ends before a closing quote.
			throw error("'\"'");
		}
	}
}
