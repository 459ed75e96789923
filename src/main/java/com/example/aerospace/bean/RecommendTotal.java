/*
 * Holds the lists and values that together make up one recommendation result, as public fields
 * read and written directly. The twelve list fields given initializers start as empty lists, so
 * they can be iterated without a null check unless something overwrites them with null.
 */
package com.example.aerospace.bean;

import java.util.ArrayList;

public class RecommendTotal {//返回的推荐实体类的总和
	public 	ArrayList<RecommendTop> TopModularApp=new ArrayList<RecommendTop>();//十个外接应用
	public  ArrayList<MyBanner> NinePic=new ArrayList<>();//九宫格内容
	public  ArrayList<EnterModularObjes> ModulareApp=new ArrayList<>();//最新应用
	public  ArrayList<RecommendItem> ModulareExercise=new ArrayList<>();//上下滑动运动项目
	public  ArrayList<RecommendStep> ModulareJkp=new ArrayList<>();//健康派
	public  ArrayList<VoteCatalog> EapExam=new ArrayList<>();//旧版问卷考试
	public  ArrayList<RecommendVote> ModulareVote=new ArrayList<>();//新版问卷考试
	public  ArrayList<RecommendBook> Ebook=new ArrayList<>();//中华航天报
	public   ArrayList<Labormodel> ModulareZTHD=new ArrayList<>();//团队气息
	public   ArrayList<SimpleNoticeModel> ModulareXXZC=new ArrayList<>();//信息政策
	public   ArrayList<SimpleNoticeModel> ModulareSHXW=new ArrayList<>();//社会新闻
	public   ArrayList<BannerAero> ModulareBANNER=new ArrayList<>();//上下滑动列表头部的Banner

	/**
	 * These plain references, along with module_ngh and module_jbz below, have no default and stay
	 * null until assigned.
	 */
	public  String ModulareHYFL;//航天好礼
	public  String module_shop;//商城
	public  ZhongYaoTongZhiBean zhongyaotongzhi;//重要通知

    public NvGongBean module_ngh;//女工关怀

    public String module_jbz;//角标

	/**
	 * Unlike the lists above, hfive1 through hfive10 have no initializer and stay null until
	 * assigned, so check for null before iterating them.
	 */
	public ArrayList<RecommendH5> hfive1;//999H5数据
	public ArrayList<RecommendH5> hfive2;//压力破冰H5数据
	public ArrayList<RecommendH5> hfive3;//工休调理H5数据
	public ArrayList<RecommendH5> hfive4;//身心活动H5数据
	public ArrayList<RecommendH5> hfive5;//执行团队H5数据
	public ArrayList<RecommendH5> hfive6;//工作营养H5数据
	public ArrayList<RecommendH5> hfive7;//职业卫生H5数据
	public ArrayList<RecommendH5> hfive8;//体医融合H5数据
	public ArrayList<RecommendH5> hfive9;//康复与运动H5数据
	public ArrayList<RecommendH5> hfive10;//走动工间H5数据

}
