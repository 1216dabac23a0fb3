/*
 * Data holder for a movie kind: its ids, its display name and the page count last computed for it.
 */
package com.datas;

/**
 * A kind of movies; SearchFragment also uses one as its query, the typed text as its name.
 */
public class VODKind {

    /**
     * SearchExecutor's paged loads write cachePageTotalNum, and loadPage reads it as the page
     * bound. It stays 0 until a paged load finishes, so until then loadPage refuses to move.
     */
    public int kid, pid, cachePageTotalNum;
    public String name;

    public VODKind() {
    }

    public VODKind(int kid, int pid, String name) {
        this.kid = kid;
        this.pid = pid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
    }

    public int getCachePageTotalNum() {
        return cachePageTotalNum;
    }

    public void setCachePageTotalNum(int cachePageTotalNum) {
        this.cachePageTotalNum = cachePageTotalNum;
    }
}
