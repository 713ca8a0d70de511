package com.jallevo.library.networking.task;

/**
 * What a background task works on: a name (file id, remote name or local path) and the id of the
 * file or folder on the server. The name is the task's name and may be changed later.
 */
public class TaskTarget {

    private String name;
    private final long id;

    public TaskTarget(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public TaskTarget(long id, String name) {
        this(name, id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskTarget that = (TaskTarget) o;

        if (id != that.id) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "TaskTarget{" +
                "name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
