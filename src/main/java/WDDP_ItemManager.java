import java.util.Arrays;
import java.util.Vector;

/**
 * The devices found so far, one item per MAC address (TLV type 8).
 */
public class WDDP_ItemManager {
	private Vector<WDDP_Item> items = new Vector<WDDP_Item>();

	public synchronized int getSize() {
		return items.size();
	}

	/**
	 * The item at the index, or null when the index is out of range.
	 */
	public synchronized WDDP_Item getItem(int index) {
		if(index < 0 || index >= items.size()) {
			return null;
		}
		return items.elementAt(index);
	}

	/**
	 * Adds the item, or replaces the item with the same MAC address in its place.
	 * 
	 * @return true when the item is new, false when it replaced another
	 */
	public synchronized boolean addItem(WDDP_Item item) {
		byte[] mac = getMac(item);
		for(int i = 0; i < items.size(); i++) {
			if(Arrays.equals(getMac(items.elementAt(i)), mac)) {
				items.set(i, item);
				return false;
			}
		}
		items.add(item);
		return true;
	}

	public synchronized void clearItem(int index) {
		items.remove(index);
	}

	private static byte[] getMac(WDDP_Item item) {
		WDDP_ItemProperty mac = item.getPropertyByType(8);
		return mac == null ? null : mac.getBytes();
	}
}
