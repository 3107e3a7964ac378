/*
 * Runs the three detail requests, each sent with the current team's role codes and a page number,
 * and passes the responses to the view only while it is attached. Each observer routes onNext
 * through handleResponse. No observer overrides onError, so a failed request reaches only
 * BaseObserver and the view gets no callback. The role codes are rebuilt from UserManager on every
 * request, so a change of current team affects the next request.
 */
package com.bellabex.cloudwarehouse.ui.statistics.detail;

import com.bellabex.cloudwarehouse.base.BasePresenter;
import com.bellabex.cloudwarehouse.model.entity.RolesEntity;
import com.bellabex.cloudwarehouse.model.entity.StatisticsCheckDetailResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsWareDetailResponse;
import com.bellabex.cloudwarehouse.model.net.BaseObserver;
import com.bellabex.cloudwarehouse.model.net.api.StatisticsApi;
import com.bellabex.cloudwarehouse.util.UserManager;

import java.util.ArrayList;

public class StatisticsDetailPresenterImpl extends BasePresenter<StatisticsDetailContract.StatisticsDetailView> implements StatisticsDetailContract.StatisticsDetailPresenter {

	public StatisticsDetailPresenterImpl(StatisticsDetailContract.StatisticsDetailView statisticsDetailView) {
		super(statisticsDetailView);
	}

	@Override
	public void loadStockIn(int page) {
		// Built before the request, so a missing user or team fails here and no request goes out.
		String roleCode = getRoleCodes();
		StatisticsApi.getInstance().loadStockInDetail(roleCode,page)
				.subscribe(new BaseObserver<StatisticsWareDetailResponse>() {
					public void handleResponse(StatisticsWareDetailResponse entity) {
						// Responses that arrive after the view detaches are dropped.
						if (isViewAttached()) {
							getView().showStockIn(entity);
						}
					}

					@Override
					public void onNext(StatisticsWareDetailResponse entity) {
						handleResponse(entity);
					}
				});
	}

	@Override
	public void loadStockOut(int page) {
		String roleCode = getRoleCodes();
		// Stock-out uses loadStockOutDetail, while stock-in uses loadStockInDetail.
		StatisticsApi.getInstance().loadStockOutDetail(roleCode,page)
				.subscribe(new BaseObserver<StatisticsWareDetailResponse>() {
					public void handleResponse(StatisticsWareDetailResponse entity) {
						if (isViewAttached()) {
							getView().showStockOut(entity);
						}
					}

					@Override
					public void onNext(StatisticsWareDetailResponse entity) {
						handleResponse(entity);
					}
				});
	}

	@Override
	public void loadCheckDetail(int page) {
		String roleCode = getRoleCodes();
		// Check detail returns its own response type and goes to showCheckDetail.
		StatisticsApi.getInstance().loadCheckDetail(roleCode,page)
				.subscribe(new BaseObserver<StatisticsCheckDetailResponse>() {
					public void handleResponse(StatisticsCheckDetailResponse entity) {
						if (isViewAttached()) {
							getView().showCheckDetail(entity);
						}
					}

					@Override
					public void onNext(StatisticsCheckDetailResponse entity) {
						handleResponse(entity);
					}
				});
	}

	/**
	 * Joins the role_code of every role in the current team, in list order: codes "a", "b" and "c"
	 * give "a,b,c", and a single role gives just its code.
	 */
	public String getRoleCodes() {
		// Needs user info with a current team; a null anywhere in this chain throws before any
		// request is made.
		ArrayList<RolesEntity> roleList = UserManager.getUserInfo().current_team.team_role;
		StringBuilder roleCode = new StringBuilder();
		for (int i = 0; i < roleList.size() ; i++) {
			// The comma goes before every entry except the first, so there is never a leading or
			// trailing comma.
			if(i != 0) {
				roleCode.append(",");
			}
			roleCode.append(roleList.get(i).role_code);
		}
		return roleCode.toString();
	}



}
