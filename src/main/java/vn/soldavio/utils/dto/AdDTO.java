/*
 * Data holder extending BaseData whose public string fields carry ad markup, image, VAST tag and
 * URL, and display type.
 */
package vn.soldavio.utils.dto;

public class AdDTO extends BaseData {
    public String html;
    public String img;
    public String vast_tag;
    public String vast_url;
    public String display_type;
    public String noads;
}
