// The iBeacon major and minor that the beacon with this secret key sends: two battery bits
// (3, full) over the 30-bit hmac, as Beacon.setMajorMinor splits them. The hmac is the low
// 30 bits of the secret's Java String.hashCode.
function hmacOf(secret) {
    var hash = 0;
    for (var i = 0; i < secret.length; i++) {
        hash = (Math.imul(hash, 31) + secret.charCodeAt(i)) | 0;
    }
    return hash & 0x3FFFFFFF;
}

function get(secret) {
    var value = ((3 << 30) | hmacOf(secret)) >>> 0;
    return (value >>> 16) + "|" + (value & 0xFFFF);
}
