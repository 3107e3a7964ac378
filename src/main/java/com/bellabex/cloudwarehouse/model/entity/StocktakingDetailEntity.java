/*
 * Flat record of one stocktaking entry for a part, holding int counts, confirmation data, image
 * lists and a nested ware location.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

/**
 * @information 盘点记录列表实体类
 */
public class StocktakingDetailEntity {

    public int itype;// 盘点记录类型 0：盘点  1：追加出库  2：追加入库  3：追加入库+盘点  4：追加出库+盘点
    public String cars;
    public String spec;
    public int num;// 零件库存数量
    public String unit;
    public String label;
    public String item_id;
    public int scannum;// 此零件正在盘点的总数
    public String origin;
    public String pid;
    public String create_time;
    public int checknum;
    public String confirmid;// 确认盘点ID 部分盘点后确认后更新除id 不一致其余都会被更新
    public String pri_id;
    public int id;
    /**
     * ware is a nested WareLocationEntity object rather than flat location strings.
     */
    public WareLocationEntity ware;
    public String part_id;// 但点ID具体的单点ID
    public String cid;
    public String confirmuser;// 确认盘点用户名
    public String remark;
    public String confirmtime;
    public List<String> checkimgs; // 盘点图片
    public List<String> checkbadimgs;// 异常盘点图片
    /**
     * in_num and out_num are plain ints beside num, scannum and checknum.
     */
    public int in_num;
    public int out_num;

}
