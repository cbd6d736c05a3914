import java.util.Vector;

/**
 * One device's answer: the properties it reported, in the order they came.
 */
public class WDDP_Item {
	private Vector<WDDP_ItemProperty> properties = new Vector<WDDP_ItemProperty>();

	/**
	 * The first property of the given TLV type, or null when the device did not report it.
	 */
	public WDDP_ItemProperty getPropertyByType(int type) {
		for(WDDP_ItemProperty property : properties) {
			if(property.getType() == type) {
				return property;
			}
		}
		return null;
	}

	public void addPropertyAt(WDDP_ItemProperty property, int index) {
		properties.add(index, property);
	}
}
