package vn.soldavio.utils.dto;

/**
 * One published campaign of the bubble ads.
 */
public class CampaignDTO extends BaseData {
	/**
	 * Field names must match the JSON keys exactly; a field without a matching key stays null.
	 */
	public String iconLarge;
	public String downloadUrl;
}
