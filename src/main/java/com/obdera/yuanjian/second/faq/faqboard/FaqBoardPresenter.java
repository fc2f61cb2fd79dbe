/*
 * Runs each request on the io scheduler and delivers its result on the main thread, keeping every
 * subscription in one CompositeDisposable that release disposes. Loading starts with
 * loadInitialData, which fetches the boards and then the first page of all questions. loadFaqList
 * restarts at page 1 for a chosen board and filter, and loadMore asks for the next page of that
 * same query. The presenter remembers the query and the last page reached, so loadMore depends on
 * an earlier loadFaqList.
 */
package com.obdera.yuanjian.second.faq.faqboard;

import android.content.Context;

import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.faq.repository.FaqRepository;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.module.BoardListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 答疑板: loads the student's boards and their questions page by page, and deletes unanswered ones.
 */
class FaqBoardPresenter implements FaqBoardContract.ModelListener {

    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 10;

    private final Context context;
    private final FaqBoardContract.FaqBoardView view;
    private final FaqRepository faqService = new FaqRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private List<BoardListBean.BoardListData> boardList;
    /** The board and filter of the list shown, and its last page loaded. */
    private String boardId = "";
    private int type;
    /**
     * Only advances after a successful page, so a failed loadMore asks for the same page again
     * next time.
     */
    private int pageNum = 1;

    FaqBoardPresenter(Context context, FaqBoardContract.FaqBoardView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadInitialData() {
        // The network check happens only here; later calls report failures through their own
        // callbacks.
        if (!NetworkUtil.isConnected(context)) {
            view.onLoadError("无法联网，请检查手机网络连接。");
            return;
        }
        disposables.add(faqService.getBoardList(PageExtra.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The board-list code is compared as the string "1", whereas the other replies
                    // use a numeric code.
                    if ("1".equals(bean.getCode())) {
                        boardList = bean.getBoardList();
                        // Chains the first page of all boards with filter 0, so a single call
                        // gives the screen both its boards and its questions.
                        loadFaqList("", 0);
                    } else {
                        view.onLoadError("获取答疑板失败");
                    }
                }, throwable -> view.onLoadError("服务器错误，请稍后重试。")));
    }

    @Override
    public void loadFaqList(String boardId, int type) {
        // Stored before the request, so loadMore repeats this query even if this first page fails.
        this.boardId = boardId;
        this.type = type;
        pageNum = 1;
        disposables.add(faqService.getFaqList(PageExtra.getUid(), boardId, type, pageNum, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        view.onFaqListLoaded(bean);
                    } else {
                        view.onFaqListFailed(bean.getMsg(), true);
                    }
                }, throwable -> view.onFaqListFailed("服务器错误，请稍后重试。", true)));
    }

    @Override
    public void loadMore() {
        // Requests pageNum + 1 without changing pageNum yet, e.g. after pages 1 and 2 it requests
        // page 3.
        disposables.add(faqService.getFaqList(PageExtra.getUid(), boardId, type, pageNum + 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        pageNum++;
                        view.onMoreFaqLoaded(bean);
                    } else {
                        // A non-success reply is reported the same way as the end of the list,
                        // with null.
                        view.onMoreFaqLoaded(null);
                    }
                }, throwable -> view.onFaqListFailed("服务器错误，请稍后重试。", false)));
    }

    @Override
    public List<BoardListBean.BoardListData> getBoardList() {
        return boardList;
    }

    @Override
    public void deleteFaq(String faqId) {
        // The id is passed back in both outcomes, and any code other than 1, or an error, counts
        // as a failure.
        disposables.add(faqService.deleteFaq(PageExtra.getUid(), faqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> view.onDeleteResult(bean.getCode() == 1, faqId),
                        throwable -> view.onDeleteResult(false, faqId)));
    }

    @Override
    public void release() {
        // Once disposed, the CompositeDisposable also disposes anything added later, so this
        // presenter's requests stop working after release.
        disposables.dispose();
    }
}
