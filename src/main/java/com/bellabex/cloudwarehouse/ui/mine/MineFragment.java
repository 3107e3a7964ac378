/*
 * Displays the signed-in user's profile summary and routes taps on its rows to other screens. Each
 * time the fragment resumes while visible, it asks the presenter to reload the user info. The info
 * arrives in showUserInfo, which fills in the avatar, company, role tag, name, phone and team
 * size. The view fields are bound once in onCreateView and reused by every later showUserInfo
 * call.
 */
package com.bellabex.cloudwarehouse.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bellabex.cloudwarehouse.R;
import com.bellabex.cloudwarehouse.base.BaseMvpFragment;
import com.bellabex.cloudwarehouse.base.IPresenter;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.ui.mine.info.UserInfoActivity;
import com.bellabex.cloudwarehouse.ui.mine.message.MessageActivity;
import com.bellabex.cloudwarehouse.ui.mine.peculiar.PeculiarGoodsActivity;
import com.bellabex.cloudwarehouse.ui.mine.question.QuestionActivity;
import com.bellabex.cloudwarehouse.ui.mine.setting.SettingActivity;
import com.bellabex.cloudwarehouse.ui.mine.team.more.MoreTeamManagerActivity;
import com.bellabex.cloudwarehouse.util.CircleCropTransform;

public class MineFragment extends BaseMvpFragment implements View.OnClickListener, MineContract.MineView {

    /**
     * Bound in initViews and written by showUserInfo; null until onCreateView has run.
     */
    private ImageView           avatarView;
    private TextView            companyNameView;
    private TextView            roleTagView;
    private TextView            nameView;
    private TextView            telView;
    private TextView            teamNameView;
    private TextView            serviceTelView;

    /**
     * Takes no arguments, because the fragment needs nothing beyond its presenter.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected IPresenter createPresenter() {
        return createMinePresenter();
    }

    /**
     * Protected so subclasses can supply a different presenter; createPresenter passes the result
     * to the base class.
     */
    protected MineContract.MinePresenter createMinePresenter() {
        return new MinePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(view);
        return view;
    }

    /**
     * Reloading on every resume refreshes the profile after the user returns from screens opened
     * here, such as user info or settings. A hidden fragment skips the request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            ((MineContract.MinePresenter) presenter).loadUserInfo();
        }
    }

    private void initViews(View view) {
        avatarView = (ImageView) view.findViewById(R.id.avatar_iv);
        companyNameView = (TextView) view.findViewById(R.id.company_name_tv);
        roleTagView = (TextView) view.findViewById(R.id.role_tag_tv);
        nameView = (TextView) view.findViewById(R.id.name_tv);
        telView = (TextView) view.findViewById(R.id.tel_tv);
        teamNameView = (TextView) view.findViewById(R.id.team_name_tv);
        serviceTelView = (TextView) view.findViewById(R.id.service_tel_tv);

        // All rows share this fragment as their click listener, so onClick dispatches on the view
        // id.
        View userInfoView = view.findViewById(R.id.user_info_cl);
        userInfoView.setOnClickListener(this);

        View peculiarView = view.findViewById(R.id.peculiar_rl);
        peculiarView.setOnClickListener(this);

        View messageView = view.findViewById(R.id.message_rl);
        messageView.setOnClickListener(this);

        View teamView = view.findViewById(R.id.team_rl);
        teamView.setOnClickListener(this);

        View questionView = view.findViewById(R.id.question_rl);
        questionView.setOnClickListener(this);

        View settingView = view.findViewById(R.id.setting_rl);
        settingView.setOnClickListener(this);

        serviceTelView.setOnClickListener(this);
    }

    @Override
    public void showUserInfo(UserInfoEntity userInfo) {
        // Loads the logo as a circle-cropped image and shows the default avatar until the image
        // arrives.
        Glide.with(this).load(userInfo.logo_url)
                .placeholder(R.drawable.icon_avatar_default)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(getContext())})
                .into(avatarView);
        companyNameView.setText(userInfo.current_team.team_name);
        // The tag shows for owners or admins of the current team. For example, is_owner 1 with
        // is_admin 0 shows it, while both at 0 hide it.
        roleTagView.setVisibility(userInfo.current_team.is_owner == 1 || userInfo.current_team.is_admin == 1 ? View.VISIBLE : View.GONE);
        nameView.setText(userInfo.nick_name);
        telView.setText(userInfo.phone);
        // The member count of the current team is written only when the team list is non-empty;
        // otherwise the view keeps its earlier text.
        if (!userInfo.team.isEmpty()) {
            teamNameView.setText("共" + userInfo.current_team.t_user_amount + "人");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_cl:
                UserInfoActivity.start(getContext());
                break;
            case R.id.peculiar_rl:
                PeculiarGoodsActivity.start(getContext());
                break;
            case R.id.message_rl:
                MessageActivity.start(getContext());
                break;
            case R.id.team_rl:
                MoreTeamManagerActivity.start(getContext());
                break;
            case R.id.question_rl:
                QuestionActivity.start(getContext());
                break;
            case R.id.setting_rl:
                SettingActivity.start(getContext());
                break;
            case R.id.service_tel_tv:
                // ACTION_DIAL opens the dialer with the service number filled in; the user still
                // has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getString(R.string.service_phone)));
                startActivity(intent);
                break;
        }
    }
}
