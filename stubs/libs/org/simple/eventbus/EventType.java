// Stands for AndroidEventBus's org.simple.eventbus.EventType: an event's type and tag; a sticky
// event keeps its object here too.
package org.simple.eventbus;

public final class EventType {
    public static final String DEFAULT_TAG = "default_tag";

    public final Class<?> paramClass;
    public final String tag;
    public Object event;

    public EventType(Class<?> paramClass, String tag) {
        this.paramClass = paramClass;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventType)) {
            return false;
        }
        EventType other = (EventType) o;
        return paramClass.equals(other.paramClass) && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return paramClass.hashCode() * 31 + tag.hashCode();
    }

    @Override
    public String toString() {
        return "EventType [paramClass=" + paramClass.getName() + ", tag=" + tag + "]";
    }
}
