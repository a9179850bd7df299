/*
 * Request entity for fetching subscription lists, with static converters to and from
 * PubSubReqList, whose setters use different field names.
 */
package com.miveren.qixin.service.service.impls.module.pubsub.entities;

/**
 * 获取订阅信息和热门订阅信息实体类
 */
public class PubSubReqListNew {
    private String key;//订阅用户帐号
    private int node_type;	//选填	订阅号分类	    0：全部，1：热门，2：可选，3：预留
    private int category_id; //选填	订阅号分类ID
    private int sub_state;    //1：选填	按订阅状态获取	值为：0，1 ,2(0:未订阅;1:已订阅;2:全部;默认为1)
    private int page;    //选填	第几页
    private int page_size;    //选填	每页显示条数(默认为20)
    /**
     * Mapped to PubSubReqList's orgid by both converters.
     */
    private String org_id;
	
	
	
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getNode_type() {
		return node_type;
	}

	public void setNode_type(int node_type) {
		this.node_type = node_type;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getSub_state() {
		return sub_state;
	}

	public void setSub_state(int sub_state) {
		this.sub_state = sub_state;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	/**
	 * A null key or org_id is left unset on the new object. The int fields are copied as they are,
	 * since with 0 both branches of each ternary give 0.
	 */
	public static PubSubReqList convertNewToOld(PubSubReqListNew psrln) {
		PubSubReqList psrl = new PubSubReqList();
		if (psrln.getKey() != null) {
			psrl.setKey(psrln.getKey());
		}
		if (psrln.getOrg_id() != null) {
			psrl.setOrgid(psrln.getOrg_id());
		}
		psrl.setCategoryid(psrln.getCategory_id() != 0 ? psrln.getCategory_id() :0);
		psrl.setNodetype(psrln.getNode_type() != 0 ? psrln.getNode_type() : 0);
		psrl.setPage(psrln.getPage() != 0 ? psrln.getPage() : 0);
		psrl.setPagesize(psrln.getPage_size() != 0 ? psrln.getPage_size() : 0);
		psrl.setSubstate(psrln.getSub_state() != 0 ? psrln.getSub_state() :0);
		return psrl;

	}
	
	/**
	 * Same null rule for key and org_id; the ints are copied directly with no change of value.
	 */
	public static PubSubReqListNew converOldToNew (PubSubReqList psrl) {
		PubSubReqListNew psrn = new PubSubReqListNew();
		if (psrl.getKey() != null) {
			psrn.setKey(psrl.getKey());
		}
		if (psrl.getOrgid() != null) {
			psrn.setOrg_id(psrl.getOrgid());
		}
		
		psrn.setCategory_id(psrl.getCategoryid());
		psrn.setNode_type(psrl.getNodetype());
		psrn.setPage(psrl.getPage());
		psrn.setPage_size(psrl.getPagesize());
		psrn.setSub_state(psrl.getSubstate());
		
		return psrn;
	}
}
