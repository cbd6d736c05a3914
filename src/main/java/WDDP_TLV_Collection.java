import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * The one shared dictionary of WDDP elements, and the records of a datagram: each record is the
 * type (1 byte), the length of the data (1 byte) and the data; a record of type 255 ends the list.
 */
public class WDDP_TLV_Collection {
	private static WDDP_TLV_Collection tlvCollection = new WDDP_TLV_Collection();
	private Vector<WDDP_TLV_Element> elements = new Vector<WDDP_TLV_Element>();

	private WDDP_TLV_Collection() {
		elements.add(new WDDP_TLV_Element(1, "IP address", true, false, true));
		elements.add(new WDDP_TLV_Element(2, "Netmask", true, true, true));
		elements.add(new WDDP_TLV_Element(3, "Device name", true, true, true));
		elements.add(new WDDP_TLV_Element(4, "Firmware version", true, true, false));
		elements.add(new WDDP_TLV_Element(8, "MAC address", true, false, true));
		elements.add(new WDDP_TLV_Element(25, "Authentication", false, false, false));
		elements.add(new WDDP_TLV_Element(50, "Unicast reply", false, false, false));
		elements.add(new WDDP_TLV_Element(255, "End", false, false, false));
	}

	public static WDDP_TLV_Collection getTLVCollection() {
		return tlvCollection;
	}

	public WDDP_TLV_Element getTLVElement(int type) {
		for(WDDP_TLV_Element element : elements) {
			if(element.getType() == type) {
				return element;
			}
		}
		return null;
	}

	public WDDP_TLV_Element getTLVElement(String description) {
		for(WDDP_TLV_Element element : elements) {
			if(element.getDescription().equals(description)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * The element at the index, or null when the index is out of range.
	 */
	public WDDP_TLV_Element getTLVElementAt(int index) {
		return index < elements.size() ? elements.elementAt(index) : null;
	}

	/**
	 * Empties the data of every element; the scan flags stay.
	 */
	public void resetTLVCollectionData() {
		for(WDDP_TLV_Element element : elements) {
			element.setData(new byte[0]);
			element.setLength(0);
		}
	}

	/**
	 * A request: one record for every element whose scan flag is set, with its current data.
	 */
	public byte[] getScanRequest() {
		Vector<WDDP_ItemProperty> records = new Vector<WDDP_ItemProperty>();
		for(WDDP_TLV_Element element : elements) {
			if(element.getScanPresense() && element.getType() != 255) {
				WDDP_ItemProperty record = element.getPropertyType();
				record.setValue(element.getData());
				records.add(record);
			}
		}
		return writeRecords(records);
	}

	/**
	 * One record per property, then the end record.
	 */
	public static byte[] writeRecords(Vector<WDDP_ItemProperty> records) {
		ByteArrayOutputStream datagram = new ByteArrayOutputStream();
		for(WDDP_ItemProperty record : records) {
			datagram.write(record.getType());
			datagram.write(record.getBytes().length);
			datagram.writeBytes(record.getBytes());
		}
		datagram.write(255);
		datagram.write(0);
		return datagram.toByteArray();
	}

	/**
	 * The records of the first length bytes of the buffer, up to the end record.
	 */
	public static Vector<WDDP_ItemProperty> readRecords(byte[] buffer, int length) {
		Vector<WDDP_ItemProperty> records = new Vector<WDDP_ItemProperty>();
		int i = 0;
		while(i + 1 < length && (buffer[i] & 0xff) != 255) {
			WDDP_ItemProperty record = new WDDP_ItemProperty(buffer[i] & 0xff);
			int dataLength = buffer[i + 1] & 0xff;
			record.setValue(Arrays.copyOfRange(buffer, i + 2, i + 2 + dataLength));
			records.add(record);
			i += 2 + dataLength;
		}
		return records;
	}
}
