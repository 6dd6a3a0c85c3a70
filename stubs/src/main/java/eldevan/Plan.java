// Stand-in for the connector host's provisioning plan (eldevan API): the requests to run in one call.
package eldevan;

import java.util.List;

import com.google.gson.Gson;

public class Plan {

    private final List<Request> requests;

    public Plan(List<Request> requests) {
        this.requests = requests;
    }

    public List<Request> getRequests() {
        return requests;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
