package eldevan.connector.slack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.Util;

/**
 * This class is used to iterate over all the channels
 *
 */
class SlackChannelIterator implements Iterator<Map<String, Object>> {

  private SlackConnector connector;
  private Iterator<Map<String, Object>> iterator;

  SlackChannelIterator(SlackConnector connector) {
    this.iterator = null;
    this.connector = connector;
  }

  @Override
  public boolean hasNext() {
    //Initialize the iterator if there is no iterator
    //or the iterator is at the end of its current fetch and the continue paging parameter has been set
    if (iterator == null || (!this.iterator.hasNext() && !Util.isEmpty(this.connector.getCursor())))  {
      // Each call fetches the next page of channels, and the connector's cursor then says whether
      // another page follows.
      List<Map<String, Object>> resources = this.connector.readAllChannels();
      // Without this loop an empty page with a cursor still set would make hasNext() return false
      // too early.
      while(resources.isEmpty() && !Util.isEmpty(this.connector.getCursor())) {
        //An empty page does not end the iteration, keep reading until the continuation cursor is empty
        resources = this.connector.readAllChannels();
      }

      this.iterator = resources.iterator();
    }
    return this.iterator.hasNext();
  }

  @Override
  public Map<String, Object> next() {
    //hasNext() must have been called before calling next().
    //Else a null pointer exception will occur.
    Map<String, Object> obj = this.iterator.next();
    if (obj != null) {
      // Consumed entries are removed from the page list so the fetched list never holds channels
      // that were already returned.
      this.iterator.remove();
    }

    return obj;
  }
}
