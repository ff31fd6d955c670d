// Stand-in for the platform's business event.
package kd.bos.bec.model;

public class KDBizEvent {

    private Long eventId;

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
}
