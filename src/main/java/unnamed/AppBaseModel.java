package unnamed;

/**
 * 模板实现
 */
public class AppBaseModel extends BaseModel {
}
