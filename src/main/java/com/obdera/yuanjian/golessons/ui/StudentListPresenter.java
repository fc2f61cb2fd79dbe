/*
 * Loads the students taking part in a lesson activity, homework, exam or task, and sorts them into
 * joined and not-joined lists for a StudentListView. The constructor only stores parameters, and
 * in this class the load methods are reached only through onFailed, which picks one fetch by
 * actionType. Each fetch subscribes on an IO thread, delivers on the main thread and is tracked in
 * one CompositeDisposable. Its observer maps the response entries to Student objects and files
 * them with addStudent, then calls view.onLoadSuccess. It calls view.onLoadFailed on a non-success
 * code or an error. getStudents and getClassNames then read the filled lists.
 */
package com.obdera.yuanjian.golessons.ui;

import android.text.TextUtils;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainJoinScoreStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormPartakeStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonLessonTestPartakeStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonVoteAskPartakeStudentList;
import com.obdera.yuanjian.golessons.entity.gson.Student;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.partake.PartakeRepository;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonTaskStudentInfoList;
import com.obdera.yuanjian.second.module.HomeworkAndExamPartakeBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

class StudentListPresenter implements PartakeStudentRepository {

    /**
     * Passed to loadBrainJoinScore as its show-grade flag when actionType is "7".
     */
    private boolean isGradeMode;
    /**
     * Filled by addStudent with every student whose isJoin is not "1". getStudents and
     * getClassNames read it.
     */
    private ArrayList<Student> notJoinedStudents;
    /**
     * Class name sent as the location filter of the lesson activity fetches when
     * isStateZero(ownerId) holds.
     */
    private String selectedClass;
    private ArrayList<Student> joinedStudents;
    private String lessonId;
    private String classCode;
    /**
     * Never null or empty after construction. It is "-1" when none is given, which sends onFailed
     * to its default branch.
     */
    private String actionType;
    private String courseId;
    /**
     * Built lazily by getClassNames, and its first entry is always "全部班级".
     */
    private ArrayList<String> classNames;

    private StudentListView view;
    /**
     * Holds every fetch subscription, so onLoaded can dispose them all at once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private PartakeRepository api;
    /**
     * Tested with ActivityStateUtil.isStateZero to choose between a location filter and a
     * classCode filter.
     */
    private String ownerId;
    private String taskId;
    private String examId;


    StudentListPresenter(StudentListView studentListView, String lessonId, String classCode, String taskId
            , String examId, String courseId, String actionType, String ownId, String locationClassName, boolean isGradeMode) {
        //初始化变量
        notJoinedStudents = new ArrayList<>();
        joinedStudents = new ArrayList<>();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.isGradeMode = isGradeMode;
        this.view = studentListView;
        this.selectedClass = locationClassName;
        this.lessonId = lessonId;
        // A null or empty actionType becomes "-1", which matches no case in onFailed.
        this.actionType = !StringUtil.isNotEmptyOrNull(actionType) ? "-1" : actionType;
        this.classCode = classCode;
        this.taskId = taskId;
        this.examId = examId;
        this.courseId = courseId;
        this.ownerId = ownId;
        api = new PartakeRepository();
    }


    @Override
    public ArrayList<Student> getStudents(boolean isJoined, String className) {
        //获取全部班级
        if (className.equals("全部班级")) {
            return isJoined ? joinedStudents : notJoinedStudents;
        } else {
            //获取指定班级
            ArrayList<Student> filter = new ArrayList<>();
            for (Student studentBaseInfo1 : (isJoined ? joinedStudents : notJoinedStudents)) {
                // Example: with joined students in classes A, B and A and className "A", the
                // result holds the two A students in their original order.
                if (studentBaseInfo1.getClassName().equals(className)) {
                    filter.add(studentBaseInfo1);
                }
            }
            return filter;
        }
    }


    @Override
    public void onLoaded() {
        disposables.dispose();
    }


    @Override
    public void onFailed() {
        // Maps the action type to one fetch: "1" loadVoteAskStudents with the current uid as
        // askId, "2" loadBrainStorm, "4" loadLessonTestStudents, "5" loadHomeworkStudents, "6"
        // loadHomeworkAndTestStudents, and "7" loadBrainJoinScore. Any other value, "-1" included,
        // loads task students by classCode, or reports failure at once when classCode is empty.
        switch (actionType) {
            case "1":
                loadVoteAskStudents(lessonId,selectedClass,PageExtra.getUid());
                break;
            case "2":
                loadBrainStorm(lessonId, selectedClass);
                break;
            case "4":
                loadLessonTestStudents(lessonId, selectedClass);
                break;
            case "5":
                loadHomeworkStudents();
                break;
            case "6":
                loadHomeworkAndTestStudents();
                break;
            case "7":
                loadBrainJoinScore(lessonId,selectedClass,isGradeMode);
                break;
            default:
                if(StringUtil.isNotEmptyOrNull(classCode)) {
                    loadTaskStudents(PageExtra.getUid(), classCode);
                    break;
                }else {
                    view.onLoadFailed();
                    break;
                }
        }
    }

    @Override
    public ArrayList<String> getClassNames() {
        // Rebuilt while the list is missing or holds only the "全部班级" entry, so a call made before
        // any student has loaded is built again later. Once a class name is found, the cached list
        // is returned unchanged.
        if (classNames == null || classNames.size() < 2) {
            classNames = new ArrayList<>();
            classNames.add("全部班级");
            // Joined students are scanned first, so their classes come first. Example: joined in B
            // and not joined in A and B gives ["全部班级", "B", "A"].
            if (joinedStudents != null && joinedStudents.size() > 0) {
                for (Student studentBaseInfo1 : joinedStudents) {
                    addClassName(studentBaseInfo1);
                }
            }
            if (notJoinedStudents != null && notJoinedStudents.size() > 0) {
                for (Student studentBaseInfo1 : notJoinedStudents) {
                    addClassName(studentBaseInfo1);
                }
            }
        }
        return classNames;
    }

    /**
     * A linear scan keeps each class name only once in classNames.
     */
    private void addClassName(Student studentBaseInfo) {
        boolean isContain = false;
        for (String className : classNames) {
            if (studentBaseInfo.getClassName().equals(className)) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            classNames.add(studentBaseInfo.getClassName());
        }
    }


    private void addStudent(String isJoin, Student resultStudent) {
        // Only the exact string "1" counts as joined. "0", any other value, or null puts the
        // student in the not-joined list. Putting the constant first keeps a null isJoin from
        // throwing.
        if ("1".equals(isJoin)) {
            joinedStudents.add(resultStudent);
        } else {
            notJoinedStudents.add(resultStudent);
        }
    }


    /**
     * 加载头脑分数榜的应答情况
     */
    private void loadBrainJoinScore(String lessonId, String location, boolean isShowGrade) {
        // The location is sent only when isStateZero(ownerId) is true, and null otherwise. Unlike
        // the other lesson fetches, no classCode is passed.
        Disposable brainJoinScoreDisposable = api
                .fetchBrainJoinScore(lessonId, !ActivityStateUtil.isStateZero(ownerId) ? null : location, isShowGrade)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(brainJoinScoreObserver, errorObserver);
        disposables.add(brainJoinScoreDisposable);
    }

    /**
     * 加载头脑风暴的应答情况
     */
    private void loadBrainStorm(String lessonId, String location) {
        // Location and classCode are sent one at a time: state zero sends the location with a null
        // classCode, and otherwise a null location with the classCode.
        Disposable brainStormDisposable = api
                .fetchBrainStormPartake(lessonId, !ActivityStateUtil.isStateZero(ownerId) ? null : location, !ActivityStateUtil.isStateZero(ownerId) ? classCode : null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(brainStormObserver, errorObserver);
        disposables.add(brainStormDisposable);
    }


    /**
     * 加载课堂练习应答情况
     */
    private void loadLessonTestStudents(String lessonId, String location) {
        // Uses the same location and classCode choice as loadBrainStorm.
        Disposable lessonTestDisposable = api
                .fetchLessonTestPartake(lessonId, !ActivityStateUtil.isStateZero(ownerId) ? null : location, !ActivityStateUtil.isStateZero(ownerId) ? classCode : null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(lessonTestObserver, errorObserver);

        disposables.add(lessonTestDisposable);
    }

    /**
     * 获取作业的学生
     */
    private void loadHomeworkStudents() {
        // With an empty taskId no request is made and the view gets no callback.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        Disposable disposable = api
                .fetchHomeworkPartake(taskId, PageExtra.getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(homeworkObserver, errorObserver);
        disposables.add(disposable);
    }

    /**
     * 加载考试的学生
     */
    private void loadHomeworkAndTestStudents() {
        // With an empty examId no request is made. Results go through homeworkObserver, the same
        // observer as homework.
        if (TextUtils.isEmpty(examId)) {
            return;
        }
        Disposable disposable = api
                .fetchExamPartake(courseId, examId, PageExtra.getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(homeworkObserver, errorObserver);
        disposables.add(disposable);
    }

    /**
     * 加载应答情况
     */
    private void loadTaskStudents(String uid, String ncode) {
        // Filters by the current uid and class code only, with no location.
        Disposable taskDisposable = api
                .fetchTaskPartake(uid, ncode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(taskObserver, errorObserver);
        disposables.add(taskDisposable);
    }

    /**
     * 加载投票提问应答情况
     */
    private void loadVoteAskStudents(String lessonId, String location,String askId) {
        // askId is the third argument, and location and classCode are chosen as in loadBrainStorm.
        Disposable taskDisposable = api
                .fetchVoteAskPartake(lessonId, !ActivityStateUtil.isStateZero(ownerId) ? null : location,askId,!ActivityStateUtil.isStateZero(ownerId) ? classCode : null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(voteAskObserver, errorObserver);
        disposables.add(taskDisposable);
    }

    private Consumer<GsonVoteAskPartakeStudentList> voteAskObserver = new Consumer<GsonVoteAskPartakeStudentList>() {
        @Override
        public void accept(GsonVoteAskPartakeStudentList result) throws Exception {
            //无数据
            if (!result.getCode().equals("1")) {
                view.onLoadFailed();
                return;
            }
            ArrayList<GsonVoteAskPartakeStudentList.StudentListEntity> studentLists = (ArrayList<GsonVoteAskPartakeStudentList.StudentListEntity>) result.getStudentList();
            // A null or empty student list still ends in onLoadSuccess, with no students added.
            if (ListUtils.isNotEmpty(studentLists)) {
                Student resultStudent;
                for (GsonVoteAskPartakeStudentList.StudentListEntity studentsInfo : studentLists) {
                    resultStudent = new Student();
                    resultStudent.setUserID(studentsInfo.getStudentUid());
                    resultStudent.setUsername(studentsInfo.getStudentName());
                    resultStudent.setClassName(studentsInfo.getClassName());
                    resultStudent.setIconurl(studentsInfo.getStudentIcon());
                    resultStudent.setGetCoins(studentsInfo.getGetCoins());
                    addStudent(studentsInfo.getIsJoin(),resultStudent);
                }
            }
            // Called after the lists are filled, so a view reading getStudents in this callback
            // sees the new entries.
            view.onLoadSuccess();
        }
    };

    private Consumer<GsonTaskStudentInfoList> taskObserver = new Consumer<GsonTaskStudentInfoList>() {
        @Override
        public void accept(GsonTaskStudentInfoList result) throws Exception {
            //无数据
            if (!result.getCode().equals("1")) {
                view.onLoadFailed();
                return;
            }
            Student resultStudent;
            // Unlike voteAskObserver, the student list is iterated without an emptiness check.
            for (GsonTaskStudentInfoList.StudentListEntity studentsInfo : result.getStudentList()) {
                resultStudent = new Student();
                resultStudent.setUserID(studentsInfo.getStudentID());
                resultStudent.setUsername(studentsInfo.getFullname());
                resultStudent.setClassName(studentsInfo.getClassName());
                resultStudent.setIconurl(studentsInfo.getIconurl());
                resultStudent.setGetCoins(studentsInfo.getGetCoins());
                addStudent(studentsInfo.getIsJoin(),resultStudent);
            }
            view.onLoadSuccess();
        }
    };

    private Consumer<GsonBrainStormPartakeStudent> brainStormObserver = new Consumer<GsonBrainStormPartakeStudent>() {
        @Override
        public void accept(GsonBrainStormPartakeStudent result) throws Exception {
            //无数据
            if (!result.getCode().equals("1")) {
                view.onLoadFailed();
                return;
            }

            Student resultStudent;

            for (GsonBrainStormPartakeStudent.StudentListEntity student : result.getStudentList()) {
                resultStudent = new Student();
                resultStudent.setUserID(student.getStudentUid());
                resultStudent.setUsername(student.getStudentName());
                resultStudent.setClassName(student.getClassName());
                resultStudent.setIconurl(student.getStudentIcon());
                // Sets the user number, which the list fragment shows when the username is empty.
                resultStudent.setUserNo(student.getStudentNo());
                resultStudent.setGetCoins(student.getGetCoins());

                addStudent(student.getIsJoin(), resultStudent);
            }
            view.onLoadSuccess();
        }
    };


    private Consumer<GsonBrainJoinScoreStudent> brainJoinScoreObserver = new Consumer<GsonBrainJoinScoreStudent>() {
        @Override
        public void accept(GsonBrainJoinScoreStudent result) throws Exception {
            //无数据
            if (!result.getCode().equals("1")) {
                view.onLoadFailed();
                return;
            }

            Student resultStudent;

            // This observer sets no coin value, unlike the brain storm and lesson test mappings.
            for (GsonBrainJoinScoreStudent.StudentListEntity student : result.getStudentList()) {
                resultStudent = new Student();
                resultStudent.setUserID(student.getStudentUid());
                resultStudent.setUsername(student.getStudentName());
                resultStudent.setClassName(student.getClassName());
                resultStudent.setIconurl(student.getStudentIcon());
                resultStudent.setUserNo(student.getStudentNo());

                addStudent(student.getIsJoin(), resultStudent);
            }
            view.onLoadSuccess();
        }
    };

    private Consumer<GsonLessonTestPartakeStudent> lessonTestObserver = new Consumer<GsonLessonTestPartakeStudent>() {
        @Override
        public void accept(GsonLessonTestPartakeStudent result) throws Exception {
            //无数据
            if (!result.getCode().equals("1")) {
                view.onLoadFailed();
                return;
            }

            Student resultStudent;

            for (GsonLessonTestPartakeStudent.StudentListEntity student : result.getStudentList()) {
                resultStudent = new Student();
                resultStudent.setUserID(student.getStudentUid());
                resultStudent.setUsername(student.getStudentName());
                resultStudent.setClassName(student.getClassName());
                resultStudent.setIconurl(student.getStudentIcon());
                resultStudent.setUserNo(student.getStudentNo());
                resultStudent.setGetCoins(student.getGetCoins());

                addStudent(student.getIsJoin(), resultStudent);
            }
            view.onLoadSuccess();
        }
    };


    /**
     * Shared by every fetch. Any error reports failure to the view, and no retry is made here.
     */
    private Consumer<Throwable> errorObserver = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            view.onLoadFailed();
        }
    };

    private Consumer<HomeworkAndExamPartakeBean> homeworkObserver = new Consumer<HomeworkAndExamPartakeBean>() {
        @Override
        public void accept(HomeworkAndExamPartakeBean result) throws Exception {
            //无数据
            if (result.getCode() != 1) {
                view.onLoadFailed();
                return;
            }

            Student resultStudent;
            for (HomeworkAndExamPartakeBean.StudentListBean studentsInfo : result.getStudentList()) {
                resultStudent = new Student();
                // Numeric IDs and isJoin become strings, so an isJoin of 1 becomes "1" and the
                // student is filed as joined.
                resultStudent.setUserID(studentsInfo.getStudentID() + "");
                resultStudent.setUsername(studentsInfo.getFullname());
                resultStudent.setClassName(studentsInfo.getClassName());
                resultStudent.setIconurl(studentsInfo.getIconurl());
                // isGrade is set only by this mapping, and it drives which grading view the list
                // fragment shows. Coins are fixed at "0".
                resultStudent.setIsGrade(studentsInfo.getIsGrade());
                resultStudent.setGetCoins("0");
                addStudent(studentsInfo.getIsJoin() + "", resultStudent);
            }
            view.onLoadSuccess();
        }
    };

}
