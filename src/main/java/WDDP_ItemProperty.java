/**
 * One value of one TLV element type, held as the raw bytes of the wire. Types 1 and 2 show as a
 * dotted IPv4 address, type 8 as a MAC address with colons, all others as text.
 */
public class WDDP_ItemProperty {
	private int type;
	private byte[] bytes = new byte[0];

	public WDDP_ItemProperty(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setValue(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * The value as the user sees it, always a String.
	 */
	public Object getValue() {
		StringBuilder value = new StringBuilder();
		switch(type) {
		case 1:
		case 2:
			for(int i = 0; i < bytes.length; i++) {
				value.append(i == 0 ? "" : ".").append(bytes[i] & 0xff);
			}
			return value.toString();
		case 8:
			for(int i = 0; i < bytes.length; i++) {
				value.append(i == 0 ? "" : ":").append(String.format("%02x", bytes[i] & 0xff));
			}
			return value.toString();
		default:
			return new String(bytes);
		}
	}

	/**
	 * Turns text typed by the user back into the bytes of this type. A dotted address that is not
	 * made of numbers throws NumberFormatException and leaves the bytes as they were.
	 */
	public void setText(String text) {
		if(type == 1 || type == 2) {
			String[] parts = text.trim().split("\\.");
			byte[] address = new byte[parts.length];
			for(int i = 0; i < parts.length; i++) {
				address[i] = (byte) Integer.parseInt(parts[i]);
			}
			bytes = address;
		} else {
			bytes = text.getBytes();
		}
	}
}
