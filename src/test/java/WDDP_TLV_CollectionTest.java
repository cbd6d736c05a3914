/*
 * Unit tests of the TLV wire format and the classes that use it. A scan request built from the
 * shared dictionary is parsed back, typed text turns into bytes and is shown again, and the item
 * manager keeps one item per MAC address.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class WDDP_TLV_CollectionTest {

	@Test
	void requestRecordsReadBackUpToTheEndRecord() {
		WDDP_TLV_Collection collection = WDDP_TLV_Collection.getTLVCollection();
		// With the default scan flags, elements 1, 2, 3 and 8 are requested, so the request is
		// four records and then the end record. Only element 8 carries data (six bytes), giving 16
		// bytes in all.
		collection.getTLVElement(8).setData(new byte[] { 0, 0x11, 0x22, 0x33, 0x44, 0x55 });
		byte[] request = collection.getScanRequest();
		// The reset stops the shared singleton from carrying the MAC into other tests. The request
		// keeps its bytes because toByteArray returned a new array.
		collection.resetTLVCollectionData();
		byte[] buffer = Arrays.copyOf(request, request.length + 4);
		// The byte after the end record would read as type 4 with length 0 if parsing went past
		// 255.
		buffer[request.length] = 4; // a record after the end record is not read

		Vector<WDDP_ItemProperty> records = WDDP_TLV_Collection.readRecords(buffer, buffer.length);

		assertEquals(Arrays.asList(1, 2, 3, 8), records.stream().map(WDDP_ItemProperty::getType).toList());
		// The IP address element had no data, so its record holds zero bytes.
		assertEquals(0, records.get(0).getBytes().length);
		assertEquals("00:11:22:33:44:55", records.get(3).getValue());
		assertEquals(0, collection.getTLVElement(8).getData().length);
	}

	@Test
	void valuesShowInTheirElementsFormatAndTypedTextTurnsBack() {
		WDDP_ItemProperty ip = WDDP_TLV_Collection.getTLVCollection().getTLVElement("Netmask").getPropertyType();
		// Each 255 becomes byte -1 through the (byte) cast; getValue turns it back with & 0xff.
		ip.setText("255.255.0.0");
		assertArrayEquals(new byte[] { -1, -1, 0, 0 }, ip.getBytes());
		assertEquals("255.255.0.0", ip.getValue());
		// parseInt fails on "x" before the bytes field is assigned, so the old value stays.
		assertThrows(NumberFormatException.class, () -> ip.setText("255.x.0.0"));
		assertEquals("255.255.0.0", ip.getValue());

		WDDP_ItemProperty name = new WDDP_ItemProperty(3);
		name.setText("Hall 2");
		assertEquals("Hall 2", name.getValue());
	}

	@Test
	void oneItemPerMacAddress() {
		WDDP_ItemManager items = new WDDP_ItemManager();
		assertTrue(items.addItem(item(1, "first")));
		assertTrue(items.addItem(item(2, "second")));
		// A MAC ending in 1 matches index 0, which is replaced in place, so addItem returns false.
		assertFalse(items.addItem(item(1, "renamed")));

		assertEquals(2, items.getSize());
		assertEquals("renamed", items.getItem(0).getPropertyByType(3).getValue());
		assertNull(items.getItem(2));
	}

	private static WDDP_Item item(int mac, String name) {
		WDDP_Item item = new WDDP_Item();
		WDDP_ItemProperty macProperty = new WDDP_ItemProperty(8);
		macProperty.setValue(new byte[] { 0, 0x11, 0x22, 0x33, 0x44, (byte) mac });
		item.addPropertyAt(macProperty, 0);
		WDDP_ItemProperty nameProperty = new WDDP_ItemProperty(3);
		nameProperty.setText(name);
		// The name goes in at index 0 ahead of the MAC, so lookups must search by type, not by
		// position.
		item.addPropertyAt(nameProperty, 0);
		return item;
	}
}
