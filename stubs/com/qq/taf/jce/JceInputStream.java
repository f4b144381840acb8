// Stand-in for the JCE codec library's reader (com.qq.taf.jce), written from its callers; it reads
// what JceOutputStream writes. Fields are read in ascending tag order: a reader skips the fields
// with smaller tags it does not know, a missing optional field leaves the default it was given (or
// null for strings, byte arrays, lists, maps and structs), a missing required field or a field of
// another type throws JceDecodeException. List, map and struct reads take a prototype: a list with
// one sample element, a map with one sample entry, a struct instance.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.qq.taf.jce.JceOutputStream.*;

public class JceInputStream {
	private final ByteBuffer bs;
	private String encoding = DEFAULT_ENCODING;
	private int headType;
	private int headTag;

	public JceInputStream(byte[] bytes) {
		bs = ByteBuffer.wrap(bytes);
	}

	public void setServerEncoding(String encoding) {
		this.encoding = encoding;
	}

	private int readHead() {
		need(1);
		int b = bs.get() & 0xFF;
		headType = b & 0x0F;
		headTag = b >> 4;
		if (headTag == 15) {
			need(1);
			headTag = bs.get() & 0xFF;
		}
		return headType;
	}

	private void need(int n) {
		if (n < 0 || bs.remaining() < n) {
			throw new JceDecodeException("buffer underflow: need " + n + ", have " + bs.remaining());
		}
	}

	/** Moves to the field of this tag and reads its head; false when the field is not there. */
	private boolean skipToTag(int tag) {
		while (bs.hasRemaining()) {
			int pos = bs.position();
			readHead();
			if (headType == STRUCT_END || tag < headTag) {
				bs.position(pos);
				return false;
			}
			if (tag == headTag) {
				return true;
			}
			skipField(headType);
		}
		return false;
	}

	private boolean find(int tag, boolean isRequire) {
		if (skipToTag(tag)) {
			return true;
		}
		if (isRequire) {
			throw new JceDecodeException("require field not exist, tag: " + tag);
		}
		return false;
	}

	private void skipToStructEnd() {
		int type;
		do {
			type = readHead();
			skipField(type);
		} while (type != STRUCT_END);
	}

	private void skipField(int type) {
		switch (type) {
		case BYTE: skip(1); break;
		case SHORT: skip(2); break;
		case INT: case FLOAT: skip(4); break;
		case LONG: case DOUBLE: skip(8); break;
		case STRING1: need(1); skip(bs.get() & 0xFF); break;
		case STRING4: need(4); skip(bs.getInt()); break;
		case MAP: case LIST: {
			int n = read(0, 0, true) * (type == MAP ? 2 : 1);
			for (int i = 0; i < n; i++) {
				skipField(readHead());
			}
			break;
		}
		case SIMPLE_LIST: readHead(); skip(read(0, 0, true)); break;
		case STRUCT_BEGIN: skipToStructEnd(); break;
		case STRUCT_END: case ZERO_TAG: break;
		default: throw new JceDecodeException("invalid type: " + type);
		}
	}

	private void skip(int n) {
		need(n);
		bs.position(bs.position() + n);
	}

	private long number(int maxType) {
		if (headType == ZERO_TAG) {
			return 0;
		}
		if (headType > maxType) {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + headTag);
		}
		switch (headType) {
		case BYTE: need(1); return bs.get();
		case SHORT: need(2); return bs.getShort();
		case INT: need(4); return bs.getInt();
		default: need(8); return bs.getLong();
		}
	}

	public boolean read(boolean b, int tag, boolean isRequire) {
		return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
	}

	public byte read(byte b, int tag, boolean isRequire) {
		return find(tag, isRequire) ? (byte) number(BYTE) : b;
	}

	public short read(short n, int tag, boolean isRequire) {
		return find(tag, isRequire) ? (short) number(SHORT) : n;
	}

	public int read(int n, int tag, boolean isRequire) {
		return find(tag, isRequire) ? (int) number(INT) : n;
	}

	public long read(long n, int tag, boolean isRequire) {
		return find(tag, isRequire) ? number(LONG) : n;
	}

	public float read(float n, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return n;
		}
		if (headType == ZERO_TAG) {
			return 0;
		}
		if (headType != FLOAT) {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + tag);
		}
		need(4);
		return bs.getFloat();
	}

	public double read(double n, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return n;
		}
		if (headType == ZERO_TAG) {
			return 0;
		}
		if (headType == FLOAT) {
			need(4);
			return bs.getFloat();
		}
		if (headType != DOUBLE) {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + tag);
		}
		need(8);
		return bs.getDouble();
	}

	public String readString(int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		int len;
		if (headType == STRING1) {
			need(1);
			len = bs.get() & 0xFF;
		} else if (headType == STRING4) {
			need(4);
			len = bs.getInt();
		} else {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + tag);
		}
		need(len);
		byte[] b = new byte[len];
		bs.get(b);
		try {
			return new String(b, encoding);
		} catch (UnsupportedEncodingException e) {
			return new String(b);
		}
	}

	public byte[] read(byte[] proto, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType == SIMPLE_LIST) {
			if (readHead() != BYTE) {
				throw new JceDecodeException("type mismatch, simple list of type " + headType);
			}
			int len = read(0, 0, true);
			need(len);
			byte[] b = new byte[len];
			bs.get(b);
			return b;
		}
		if (headType != LIST) {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + tag);
		}
		byte[] b = new byte[read(0, 0, true)];
		for (int i = 0; i < b.length; i++) {
			b[i] = read((byte) 0, 0, true);
		}
		return b;
	}

	private JceStruct readStruct(JceStruct proto, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != STRUCT_BEGIN) {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + tag);
		}
		JceStruct o;
		try {
			o = proto.getClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new JceDecodeException("cannot create " + proto.getClass().getName() + ": " + e);
		}
		o.readFrom(this);
		skipToStructEnd();
		return o;
	}

	@SuppressWarnings("unchecked")
	public <T> T read(T proto, int tag, boolean isRequire) {
		Object o;
		if (proto instanceof Byte) {
			o = read(((Byte) proto).byteValue(), tag, isRequire);
		} else if (proto instanceof Boolean) {
			o = read(((Boolean) proto).booleanValue(), tag, isRequire);
		} else if (proto instanceof Short) {
			o = read(((Short) proto).shortValue(), tag, isRequire);
		} else if (proto instanceof Integer) {
			o = read(((Integer) proto).intValue(), tag, isRequire);
		} else if (proto instanceof Long) {
			o = read(((Long) proto).longValue(), tag, isRequire);
		} else if (proto instanceof Float) {
			o = read(((Float) proto).floatValue(), tag, isRequire);
		} else if (proto instanceof Double) {
			o = read(((Double) proto).doubleValue(), tag, isRequire);
		} else if (proto instanceof String) {
			o = readString(tag, isRequire);
			if (o == null) {
				o = proto;
			}
		} else if (proto instanceof byte[]) {
			o = read((byte[]) proto, tag, isRequire);
		} else if (proto instanceof JceStruct) {
			o = readStruct((JceStruct) proto, tag, isRequire);
		} else if (proto instanceof Map) {
			o = readMap((Map<Object, Object>) proto, tag, isRequire);
		} else if (proto instanceof List) {
			o = readList((List<Object>) proto, tag, isRequire);
		} else {
			throw new JceDecodeException("read object error: unsupport type " + (proto == null ? null : proto.getClass()));
		}
		return (T) o;
	}

	private HashMap<Object, Object> readMap(Map<Object, Object> proto, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != MAP) {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + tag);
		}
		if (proto.isEmpty()) {
			throw new JceDecodeException("map prototype without an entry at tag " + tag);
		}
		Map.Entry<Object, Object> sample = proto.entrySet().iterator().next();
		int size = read(0, 0, true);
		HashMap<Object, Object> m = new HashMap<Object, Object>();
		for (int i = 0; i < size; i++) {
			Object k = read(sample.getKey(), 0, true);
			m.put(k, read(sample.getValue(), 1, true));
		}
		return m;
	}

	private ArrayList<Object> readList(List<Object> proto, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != LIST) {
			throw new JceDecodeException("type mismatch: " + headType + " at tag " + tag);
		}
		if (proto.isEmpty()) {
			throw new JceDecodeException("list prototype without an element at tag " + tag);
		}
		int size = read(0, 0, true);
		need(size);
		ArrayList<Object> list = new ArrayList<Object>(size);
		for (int i = 0; i < size; i++) {
			list.add(read(proto.get(0), 0, true));
		}
		return list;
	}
}
