package vn.soldavio.utils.dto;

/**
 * Base of the DTOs that AdUtils.parseJsonObject fills from JSON by public field name.
 */
public class BaseData {
}
