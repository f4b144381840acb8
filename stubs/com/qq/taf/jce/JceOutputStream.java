// Stand-in for the JCE codec library's writer (com.qq.taf.jce), written from its callers.
// Each field starts with a head: its type in the low four bits and its tag in the high four; a tag
// of 15 or more is written as 0xF0|type followed by the tag byte. Numbers take the smallest width
// that holds them, and zero takes no value bytes at all (type ZERO_TAG).
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
	static final String DEFAULT_ENCODING = "UTF-8";
	static final byte BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6,
			STRING4 = 7, MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO_TAG = 12,
			SIMPLE_LIST = 13;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream(128);
	private final DataOutputStream out = new DataOutputStream(bytes);
	private String encoding = DEFAULT_ENCODING;

	public void setServerEncoding(String encoding) {
		this.encoding = encoding;
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	void writeHead(byte type, int tag) {
		try {
			if (tag < 15) {
				out.writeByte((tag << 4) | type);
			} else {
				out.writeByte(0xF0 | type);
				out.writeByte(tag);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void write(boolean b, int tag) {
		write((byte) (b ? 1 : 0), tag);
	}

	public void write(byte b, int tag) {
		if (b == 0) {
			writeHead(ZERO_TAG, tag);
			return;
		}
		writeHead(BYTE, tag);
		raw(b, 1);
	}

	public void write(short n, int tag) {
		if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
			write((byte) n, tag);
			return;
		}
		writeHead(SHORT, tag);
		raw(n, 2);
	}

	public void write(int n, int tag) {
		if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
			write((short) n, tag);
			return;
		}
		writeHead(INT, tag);
		raw(n, 4);
	}

	public void write(long n, int tag) {
		if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
			write((int) n, tag);
			return;
		}
		writeHead(LONG, tag);
		raw(n, 8);
	}

	public void write(float n, int tag) {
		writeHead(FLOAT, tag);
		raw(Float.floatToIntBits(n), 4);
	}

	public void write(double n, int tag) {
		writeHead(DOUBLE, tag);
		raw(Double.doubleToLongBits(n), 8);
	}

	public void write(String s, int tag) {
		byte[] b;
		try {
			b = s.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			b = s.getBytes();
		}
		if (b.length > 255) {
			writeHead(STRING4, tag);
			raw(b.length, 4);
		} else {
			writeHead(STRING1, tag);
			raw(b.length, 1);
		}
		bytes.write(b, 0, b.length);
	}

	public void write(byte[] b, int tag) {
		writeHead(SIMPLE_LIST, tag);
		writeHead(BYTE, 0);
		write(b.length, 0);
		bytes.write(b, 0, b.length);
	}

	/** A null list is written as an empty one, as the app's structs expect of the codec. */
	public void write(Collection<?> c, int tag) {
		writeHead(LIST, tag);
		write(c == null ? 0 : c.size(), 0);
		if (c == null) {
			return;
		}
		for (Object o : c) {
			write(o, 0);
		}
	}

	/** A null map is written as an empty one, like a null list. */
	public <K, V> void write(Map<K, V> m, int tag) {
		writeHead(MAP, tag);
		write(m == null ? 0 : m.size(), 0);
		if (m == null) {
			return;
		}
		for (Map.Entry<K, V> e : m.entrySet()) {
			write(e.getKey(), 0);
			write(e.getValue(), 1);
		}
	}

	public void write(JceStruct o, int tag) {
		writeHead(STRUCT_BEGIN, tag);
		o.writeTo(this);
		writeHead(STRUCT_END, 0);
	}

	public void write(Object o, int tag) {
		if (o instanceof Byte) {
			write(((Byte) o).byteValue(), tag);
		} else if (o instanceof Boolean) {
			write(((Boolean) o).booleanValue(), tag);
		} else if (o instanceof Short) {
			write(((Short) o).shortValue(), tag);
		} else if (o instanceof Integer) {
			write(((Integer) o).intValue(), tag);
		} else if (o instanceof Long) {
			write(((Long) o).longValue(), tag);
		} else if (o instanceof Float) {
			write(((Float) o).floatValue(), tag);
		} else if (o instanceof Double) {
			write(((Double) o).doubleValue(), tag);
		} else if (o instanceof String) {
			write((String) o, tag);
		} else if (o instanceof byte[]) {
			write((byte[]) o, tag);
		} else if (o instanceof Map) {
			write((Map<?, ?>) o, tag);
		} else if (o instanceof Collection) {
			write((Collection<?>) o, tag);
		} else if (o instanceof JceStruct) {
			write((JceStruct) o, tag);
		} else {
			throw new IllegalArgumentException("write object error: unsupport type " + (o == null ? null : o.getClass()));
		}
	}

	private void raw(long v, int width) {
		try {
			switch (width) {
			case 1: out.writeByte((int) v); break;
			case 2: out.writeShort((int) v); break;
			case 4: out.writeInt((int) v); break;
			default: out.writeLong(v); break;
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
