/*
 * Mutable holder of eight optional text fields with plain getters and setters. Each field stays
 * null until it is set, and no setter validates or trims its input.
 */
package app.text.pay;

// 支付请求参数：来源、说明和商品等信息
public class PayRequest {
    private String source;
    private String detail;
    private String productId;
    /**
     * PayManager.requestPay overwrites this with its message argument, so an earlier value is
     * replaced, even by null.
     */
    private String content;
    private String position;
    private String extra;
    private String tag;
    private String desc;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
