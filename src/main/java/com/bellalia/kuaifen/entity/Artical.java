/*
 * Carries one article's data between the server response and the article screens through getter
 * and setter pairs with no logic or checks. Every field except flag is a String, so ids, counts
 * and the price are kept exactly as they arrive, and any that are never set stay null. Every
 * setter stores its value as given, and every getter returns it unchanged.
 */
package com.bellalia.kuaifen.entity;

/**
 * Plain data bean. Counts such as pinglun, shoucang and reads are kept as strings, not numbers.
 * flag defaults to false.
 */
public class Artical {

	private String id;

	private String uuid;

	private String aid;

	private String title;

	private String zuozhe;

	private String pinglun;

	private String shoucang;

	private String img;

    private String touxiang;

	private String href;

	private String reads;

	private String intro;

	private String classic;

	private String classes;

	/**
	 * buy and price, like classic, classes and intro, are stored on the object but left out of
	 * toString.
	 */
	private String buy;

	private String price;

	/**
	 * The only non-String field, so an unset one reads as false rather than null.
	 */
	private boolean flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZuozhe() {
		return zuozhe;
	}

	public void setZuozhe(String zuozhe) {
		this.zuozhe = zuozhe;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public String getShoucang() {
		return shoucang;
	}

	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getReads() {
		return reads;
	}

	public void setReads(String reads) {
		this.reads = reads;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getClassic() {
		return classic;
	}

	public void setClassic(String classic) {
		this.classic = classic;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		// Prints a fixed subset of the fields for logging: the string values sit in single quotes,
		// flag stands bare, and unset strings show as 'null'. It never fails on missing data.
		return "Artical{" + "id='" + id + '\'' + ", aid='" + aid + '\''
				+ ", title='" + title + '\'' + ", zuozhe='" + zuozhe + '\''
				+ ", pinglun='" + pinglun + '\'' + ", shoucang='" + shoucang
				+ '\'' + ", img='" + img + '\'' + ", touxiang='" + touxiang
				+ '\'' + ", uuid='" + uuid + '\'' + ", href='" + href + '\''
				+ ", reads='" + reads + '\'' + ", flag=" + flag + '}';
	}
}
