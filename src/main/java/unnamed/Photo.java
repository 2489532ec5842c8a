package unnamed;

/** A picture of the driver, the car or a document: a LocalPhoto just taken or picked, or a RemotePhoto. */
public interface Photo {
}
