/*
 * Pairs the question-board screen with the object that loads its data. The screen calls
 * ModelListener to load, page, delete and release, and the results come back through the
 * FaqBoardView callbacks.
 */
package com.obdera.yuanjian.second.faq.faqboard;

import com.obdera.yuanjian.second.module.BoardListBean;
import com.obdera.yuanjian.second.module.FaqListItemBean;

import java.util.List;

/**
 * 答疑板: the screen and its presenter.
 */
interface FaqBoardContract {

    interface FaqBoardView {
        /** The first page of the list for the chosen board and filter. */
        void onFaqListLoaded(FaqListItemBean data);

        /** The next page; null or empty when there is no more. */
        void onMoreFaqLoaded(FaqListItemBean data);

        /** The boards could not be loaded: the screen closes. */
        void onLoadError(String message);

        /**
         * refreshPage is true when the first page failed, and false when only a later page failed.
         */
        void onFaqListFailed(String message, boolean refreshPage);

        /**
         * Carries the id back so the screen can remove that row on success.
         */
        void onDeleteResult(boolean success, String faqId);
    }

    interface ModelListener {
        /** Loads the student's boards, then the first page of all their questions. */
        void loadInitialData();

        /** type 0 all, 1 answered, 2 unanswered; an empty board id means all boards. */
        void loadFaqList(String boardId, int type);

        void loadMore();

        /**
         * Null until the boards have loaded.
         */
        List<BoardListBean.BoardListData> getBoardList();

        void deleteFaq(String faqId);

        /**
         * Ends all pending requests; call it when the screen goes away so no callback reaches a
         * dead view.
         */
        void release();
    }
}
